package com.ibm.team.repository.common;

import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.RepositoryPackage;

import java.util.List;

/**
 * The record that joins the identities of one user.
 */
public interface IContributorRecord extends IAuditable, IContributorRecordHandle {

	IItemType ITEM_TYPE = ItemType.getItemType(RepositoryPackage.Literals.CONTRIBUTOR_RECORD);

	String getName();

	void setName(String value);

	String getEmailAddress();

	void setEmailAddress(String value);

	boolean isArchived();

	/**
	 * @return the user ids of the user, {@link IContributorUserId}s
	 */
	@SuppressWarnings("rawtypes")
	List getUserIds();

	/**
	 * @return the contributor identities of the user, {@link IContributorIdentity}s
	 */
	@SuppressWarnings("rawtypes")
	List getIdentities();
}
