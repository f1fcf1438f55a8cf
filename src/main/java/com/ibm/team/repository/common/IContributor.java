package com.ibm.team.repository.common;

import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.RepositoryPackage;

/**
 * A user of the repository.
 */
public interface IContributor extends IAuditable, IContributorHandle {

	IItemType ITEM_TYPE = ItemType.getItemType(RepositoryPackage.Literals.CONTRIBUTOR);

	/** The names of the contributor's properties, as user registries report them. */
	String USERID_PROPERTY = "userId"; //$NON-NLS-1$

	String NAME_PROPERTY = "name"; //$NON-NLS-1$

	String EMAIL_ADDRESS_PROPERTY = "emailAddress"; //$NON-NLS-1$

	/**
	 * @return the id the user signs in with
	 */
	String getUserId();

	void setUserId(String value);

	String getName();

	void setName(String value);

	String getEmailAddress();

	void setEmailAddress(String value);

	/**
	 * @return whether the contributor is archived (kept, but no longer active)
	 */
	boolean isArchived();
}
