package com.ibm.team.repository.common;

import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.RepositoryPackage;

/**
 * A user of the repository.
 */
public interface IContributor extends IAuditable, IContributorHandle {

	IItemType ITEM_TYPE = ItemType.getItemType(RepositoryPackage.Literals.CONTRIBUTOR);
}
