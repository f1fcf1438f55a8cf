package com.ibm.team.repository.common.service;

/**
 * Checks the roles of the current user.
 */
public interface IPermissionService {

	/**
	 * The roles (J2EE groups) a user of the server can be in.
	 */
	String[] ALL_GROUPS = { "JazzAdmins", "JazzProjectAdmins", "JazzUsers", "JazzGuests" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
}
