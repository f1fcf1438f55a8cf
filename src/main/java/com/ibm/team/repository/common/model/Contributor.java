package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.UUID;

/**
 * A user of the repository, as seen by clients. It is stored in the contributor records and read through a view.
 */
public interface Contributor extends Auditable, ContributorHandle, IContributor {

	/**
	 * Item id of the administrator contributor.
	 */
	UUID ADMIN_UUID = UUID.valueOf("_Q8fDUEmWEe-J2LG7CdrrZg"); //$NON-NLS-1$

	/**
	 * Item id of the guest contributor, the one of unauthenticated requests.
	 */
	UUID GUEST_UUID = UUID.valueOf("_Q8fDUUmWEe-J2LG7CdrrZg"); //$NON-NLS-1$

	String getUserId();

	void setUserId(String value);

	void unsetUserId();

	boolean isSetUserId();

	String getName();

	void setName(String value);

	void unsetName();

	boolean isSetName();

	String getEmailAddress();

	void setEmailAddress(String value);

	void unsetEmailAddress();

	boolean isSetEmailAddress();

	ContributorDetailsHandle getDetails();

	void setDetails(ContributorDetailsHandle value);

	void unsetDetails();

	boolean isSetDetails();

	boolean isArchived();

	void setArchived(boolean value);

	void unsetArchived();

	boolean isSetArchived();
}
