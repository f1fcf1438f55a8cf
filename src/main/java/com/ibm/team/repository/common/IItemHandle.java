package com.ibm.team.repository.common;

import org.eclipse.core.runtime.IAdaptable;

/**
 * A reference to an item: its type, its item id and, optionally, one of its states.
 */
public interface IItemHandle extends IAdaptable {

	IItemType getItemType();

	UUID getItemId();

	/**
	 * @return the id of the referenced state, or null when the handle refers to the item itself
	 */
	UUID getStateId();

	/**
	 * @return whether the other handle refers to the same item, whatever the states
	 */
	boolean sameItemId(IItemHandle other);

	/**
	 * @return whether the other handle refers to the same state of the same item
	 */
	boolean sameStateId(IItemHandle other);

	/**
	 * @return whether the item keeps all its states as history
	 */
	boolean isAuditable();

	/**
	 * @return whether only the current state of the item is kept
	 */
	boolean isSimple();

	/**
	 * @return whether the states of the item are managed by its application
	 */
	boolean isUnmanaged();

	/**
	 * @return whether this handle carries a full state of the item, see {@link #getFullState()}
	 */
	boolean hasFullState();

	/**
	 * @return the state this handle carries, or null
	 */
	IItem getFullState();
}
