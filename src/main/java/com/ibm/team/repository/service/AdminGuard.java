package com.ibm.team.repository.service;

import com.ibm.juno.server.RestGuard;
import com.ibm.juno.server.RestRequest;
import com.ibm.juno.server.RestServlet;
import com.ibm.team.repository.common.PermissionDeniedException;
import com.ibm.team.repository.common.service.IPermissionService;

/**
 * Lets a request through when the permission service grants the JazzAdmins role.
 */
public class AdminGuard extends RestGuard {

	@Override
	public boolean isRequestAllowed(RestServlet resource, RestRequest req) {
		try {
			((JazzRestResource) resource).getService(IPermissionService.class).assertPermission("JazzAdmins"); //$NON-NLS-1$
			return true;
		} catch (PermissionDeniedException e) {
			return false;
		}
	}
}
