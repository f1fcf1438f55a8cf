package com.ibm.team.repository.common;

/**
 * The type of an item.
 */
public interface IItemType {

	String getName();

	String getNamespaceURI();

	/**
	 * Creates a handle of this type.
	 * 
	 * @param itemId the item id; must not be null
	 * @param stateId the state id, or null
	 */
	IItemHandle createItemHandle(UUID itemId, UUID stateId);
}
