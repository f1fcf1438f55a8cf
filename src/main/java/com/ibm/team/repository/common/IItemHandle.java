package com.ibm.team.repository.common;

/**
 * A reference to an item: its type, its item id and, optionally, one of its states.
 */
public interface IItemHandle {

	IItemType getItemType();

	UUID getItemId();

	/**
	 * @return the id of the referenced state, or null when the handle refers to the item itself
	 */
	UUID getStateId();
}
