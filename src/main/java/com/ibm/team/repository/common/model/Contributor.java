package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.UUID;

/**
 * The well-known contributors every repository has.
 */
public final class Contributor {

	/**
	 * Item id of the administrator contributor.
	 */
	public static final UUID ADMIN_UUID = UUID.valueOf("_Q8fDUEmWEe-J2LG7CdrrZg"); //$NON-NLS-1$

	/**
	 * Item id of the guest contributor, the one of unauthenticated requests.
	 */
	public static final UUID GUEST_UUID = UUID.valueOf("_Q8fDUUmWEe-J2LG7CdrrZg"); //$NON-NLS-1$

	private Contributor() {
	}
}
