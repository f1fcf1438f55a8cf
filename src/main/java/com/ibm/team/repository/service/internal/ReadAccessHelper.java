package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.model.ContributorRecord;
import com.ibm.team.repository.common.query.IQuery;
import com.ibm.team.repository.common.transport.ITeamServiceContext;
import com.ibm.team.repository.service.internal.permission.read.ContextManagerUtil;

/**
 * Tells whether a query may only find items in contexts the current user can read: when read
 * permission is enabled, unless the user is the administrator or in the JazzAdmins role, who read
 * every context.
 */
public class ReadAccessHelper {

	private static final String JAZZ_ADMINS = "JazzAdmins"; //$NON-NLS-1$

	/**
	 * @param query the query to run for the current user
	 */
	public boolean isReadAccessControlled(IQuery query) {
		if (!ContextManagerUtil.INSTANCE.isReadPermissionEnabled()) {
			return false;
		}
		ITeamServiceContext context = TeamServiceContext.getCurrent();
		if (ContributorRecord.ADMIN_UUID.equals(context.getContributorRecordUUID())) {
			return false;
		}
		return !context.isUserInRole(JAZZ_ADMINS);
	}
}
