package com.ibm.team.repository.common.service;

import com.ibm.team.repository.common.PermissionDeniedException;

/**
 * Checks the roles of the current user.
 */
public interface IPermissionService {

	/**
	 * The roles (J2EE groups) a user of the server can be in.
	 */
	String[] ALL_GROUPS = { "JazzAdmins", "JazzProjectAdmins", "JazzUsers", "JazzGuests" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	/**
	 * @throws PermissionDeniedException if the current user does not hold the role
	 */
	void assertPermission(String role) throws PermissionDeniedException;

	/**
	 * Like {@link #assertPermission(String)}; the message names the refused operation.
	 */
	void assertPermissionWithMessage(String role, String message) throws PermissionDeniedException;
}
