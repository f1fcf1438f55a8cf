package com.ibm.team.links.common;

import com.ibm.team.repository.common.IItemHandle;

/**
 * A reference to an item.
 */
public interface IItemReference extends IReference {

	/**
	 * @return the handle of the referenced item, or null for a URI reference
	 */
	IItemHandle getReferencedItem();
}
