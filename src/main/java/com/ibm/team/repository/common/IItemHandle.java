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
	 * @return whether this handle carries a full state of the item, see {@link #getFullState()}
	 */
	boolean hasFullState();

	/**
	 * @return the state this handle carries, or null
	 */
	IItem getFullState();
}
