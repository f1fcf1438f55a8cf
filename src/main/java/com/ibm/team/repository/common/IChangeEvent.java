package com.ibm.team.repository.common;

import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.RepositoryPackage;

/**
 * Records that an item was changed.
 */
public interface IChangeEvent extends IManagedItem {

	IItemType ITEM_TYPE = ItemType.getItemType(RepositoryPackage.Literals.CHANGE_EVENT);

	/**
	 * @return the category of the event
	 */
	String getCategory();

	/**
	 * @return the item the event is about, or <code>null</code>
	 */
	IItemHandle getItem();

	void setItem(IItemHandle item);

	/**
	 * @return the namespace URI of the type of the item the event is about, whose change event
	 *         context resolver gives the event's context; <code>null</code> without an item
	 */
	String getOwnerNamespace();

	IContributorHandle getModifiedBy();
}
