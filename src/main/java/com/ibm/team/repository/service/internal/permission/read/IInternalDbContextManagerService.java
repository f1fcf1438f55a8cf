package com.ibm.team.repository.service.internal.permission.read;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

/**
 * The service that keeps the read contexts in the repository database and decides whether the
 * current user may read what a context protects.
 */
public interface IInternalDbContextManagerService {

	/**
	 * @return whether reading items is restricted to the members of their contexts
	 */
	boolean isReadPermissionEnabled();

	/**
	 * @return whether the user of the current request may read items of the context
	 */
	boolean isUserInContext(UUID contextId) throws TeamRepositoryException;
}
