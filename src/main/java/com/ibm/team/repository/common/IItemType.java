package com.ibm.team.repository.common;

import com.ibm.team.repository.common.model.ItemType;

import org.eclipse.core.runtime.IAdaptable;

/**
 * The type of an item. It adapts to the EClass of its items.
 */
public interface IItemType extends IType, IAdaptable {

	/**
	 * Creates a handle of this type.
	 * 
	 * @param itemId the item id; must not be null
	 * @param stateId the state id, or null
	 */
	IItemHandle createItemHandle(UUID itemId, UUID stateId);

	/**
	 * @return a new item of this type: a working copy with a fresh item id
	 */
	IItem createItem();

	/**
	 * @return whether items of this type keep all their states as history
	 */
	boolean isAuditable();

	/**
	 * @return whether only the current state of items of this type is kept
	 */
	boolean isSimple();

	/**
	 * @return whether the states of items of this type are managed by their application
	 */
	boolean isUnmanaged();

	/**
	 * Knows the item types of the model packages that are loaded.
	 */
	interface IRegistry {

		IRegistry INSTANCE = ItemType.REGISTRY;

		/**
		 * @return the item type, or null if the package is not loaded or has no such item type
		 */
		IItemType getItemType(String name, String namespaceURI);

		/**
		 * @return the item types of all loaded model packages, each in the order it was first seen
		 */
		IItemType[] getAllItemTypes();
	}
}
