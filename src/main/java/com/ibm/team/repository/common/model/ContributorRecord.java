package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.UUID;

/**
 * The records of the well-known contributors every repository has.
 */
public final class ContributorRecord {

	/**
	 * Item id of the administrator's contributor record.
	 */
	public static final UUID ADMIN_UUID = UUID.valueOf("_Q8fDUkmWEe-J2LG7CdrrZg"); //$NON-NLS-1$

	/**
	 * Item id of the guest's contributor record.
	 */
	public static final UUID GUEST_UUID = UUID.valueOf("_Q8fDU0mWEe-J2LG7CdrrZg"); //$NON-NLS-1$

	private ContributorRecord() {
	}
}
