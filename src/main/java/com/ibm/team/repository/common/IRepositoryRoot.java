package com.ibm.team.repository.common;

import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.RepositoryPackage;

/**
 * The item at the root of a repository; its item id identifies the repository.
 */
public interface IRepositoryRoot extends ISimpleItem {

	IItemType ITEM_TYPE = ItemType.getItemType(RepositoryPackage.Literals.REPOSITORY_ROOT);
}
