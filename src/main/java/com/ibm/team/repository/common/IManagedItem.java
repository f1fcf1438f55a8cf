package com.ibm.team.repository.common;

/**
 * An item kept by the repository.
 */
public interface IManagedItem extends IItem, IManagedItemHandle {

	/**
	 * @return whether this working copy is of an item that was never saved
	 */
	boolean isNewItem();
}
