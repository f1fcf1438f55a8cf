package com.ibm.team.repository.common.internal;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

/**
 * Answers which read contexts the user of the current request belongs to.
 */
public interface IReadOnlyContextManagerService {

	/**
	 * @return the contexts the current user is a member of
	 */
	UUID[] getUserContexts() throws TeamRepositoryException;

	/**
	 * @return the contexts everybody may read
	 */
	UUID[] getPublicContexts() throws TeamRepositoryException;

	/**
	 * @return whether the current user may read the items of the context
	 */
	boolean isUserInContext(UUID contextId) throws TeamRepositoryException;
}
