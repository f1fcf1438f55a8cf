package com.ibm.team.repository.service.mapping;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Tells whether this server itself is being renamed.
 *
 * @see IGlobalServerRenameProgressService
 */
public interface IServerRenameProgressService {

	/**
	 * @return whether a rename of this server is in progress
	 */
	boolean isServerRenameInProgress() throws TeamRepositoryException;
}
