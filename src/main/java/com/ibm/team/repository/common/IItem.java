package com.ibm.team.repository.common;

/**
 * An item (a state of it).
 */
public interface IItem extends IItemHandle {

	/**
	 * @return a new handle to this item, without a state id
	 */
	IItemHandle getItemHandle();

	/**
	 * @return a new handle to this state of the item
	 */
	IItemHandle getStateHandle();

	/**
	 * @return the id of the context that controls who may read the item
	 */
	UUID getContextId();

	/**
	 * @return whether this object is a working copy, one that may be changed and saved
	 */
	boolean isWorkingCopy();

	/**
	 * @return whether every stored property of the item is present; a state fetched with a
	 *         property list lacks the others
	 */
	boolean isComplete();

	/**
	 * @return the state id the next save should give the new state, or null for a generated one
	 */
	UUID getRequestedStateId();

	/**
	 * @return a working copy of this state: a copy that may be changed and then saved over it
	 */
	IItem getWorkingCopy();

	/**
	 * Marks this state as one that must not change any more.
	 */
	void makeImmutable();

	/**
	 * Makes any later change to this state fail.
	 */
	void protect();
}
