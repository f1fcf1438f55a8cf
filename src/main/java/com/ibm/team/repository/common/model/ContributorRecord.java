package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IContributorRecord;
import com.ibm.team.repository.common.UUID;

import org.eclipse.emf.common.util.EList;

/**
 * The record that joins the user ids and contributor identities of one user.
 */
public interface ContributorRecord extends Auditable, ContributorRecordHandle, IContributorRecord {

	/**
	 * Item id of the administrator's contributor record.
	 */
	UUID ADMIN_UUID = UUID.valueOf("_Q8fDUkmWEe-J2LG7CdrrZg"); //$NON-NLS-1$

	/**
	 * Item id of the guest's contributor record.
	 */
	UUID GUEST_UUID = UUID.valueOf("_Q8fDU0mWEe-J2LG7CdrrZg"); //$NON-NLS-1$

	/**
	 * The state id of the administrator's record made from an imported contributor.
	 */
	UUID ADMIN_CURRENT_STATE_UUID = UUID.valueOf("_0l67UFVwG1k5l0QQ3lEccA"); //$NON-NLS-1$

	/**
	 * The state id of the guest's record made from an imported contributor.
	 */
	UUID GUEST_CURRENT_STATE_UUID = UUID.valueOf("_y0o1EkmlQMdg1S84-zWpbQ"); //$NON-NLS-1$

	String getName();

	void setName(String value);

	void unsetName();

	boolean isSetName();

	String getEmailAddress();

	void setEmailAddress(String value);

	void unsetEmailAddress();

	boolean isSetEmailAddress();

	EList<ContributorUserId> getUserIds();

	EList<ContributorIdentity> getIdentities();

	ContributorDetailsHandle getDetails();

	void setDetails(ContributorDetailsHandle value);

	void unsetDetails();

	boolean isSetDetails();

	boolean isArchived();

	void setArchived(boolean value);

	void unsetArchived();

	boolean isSetArchived();
}
