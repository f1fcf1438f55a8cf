package com.ibm.team.repository.common;

import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.RepositoryPackage;

/**
 * Records that an item was changed.
 */
public interface IChangeEvent extends IManagedItem {

	IItemType ITEM_TYPE = ItemType.getItemType(RepositoryPackage.Literals.CHANGE_EVENT);
}
