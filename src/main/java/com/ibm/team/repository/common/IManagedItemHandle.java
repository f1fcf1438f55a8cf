package com.ibm.team.repository.common;

/**
 * A handle to an item kept by the repository.
 */
public interface IManagedItemHandle extends IItemHandle {

	/**
	 * @return whether the item is a simple item, of which only the current state is kept
	 */
	boolean isSimple();
}
