package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IManagedItem;

/**
 * An item kept by the repository.
 */
public interface ManagedItem extends Item, ManagedItemHandle, IManagedItem {

	/**
	 * Sets the helper ids that are missing on the helpers this item contains.
	 */
	void fixDerivedProperties();
}
