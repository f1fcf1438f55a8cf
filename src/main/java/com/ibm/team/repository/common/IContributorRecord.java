package com.ibm.team.repository.common;

import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.RepositoryPackage;

/**
 * The record that joins the identities of one user.
 */
public interface IContributorRecord extends IAuditable, IContributorRecordHandle {

	IItemType ITEM_TYPE = ItemType.getItemType(RepositoryPackage.Literals.CONTRIBUTOR_RECORD);
}
