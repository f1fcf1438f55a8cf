package com.ibm.team.repository.service.mapping.internal;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Changes the global rename state that {@link com.ibm.team.repository.service.mapping.IGlobalServerRenameProgressService}
 * publishes.
 */
public interface IInternalGlobalServerRenameProgressService {

	/**
	 * Marks a global rename as in progress or not; ending it also ends validation mode.
	 */
	void setApplicationRenameProgress(boolean isAppRenameInProgress);

	/**
	 * Works the state out again from the mapping events in the repository.
	 */
	void resetApplicationRenameProgress() throws TeamRepositoryException;

	/**
	 * Puts the rename in progress into or out of validation mode.
	 *
	 * @throws TeamRepositoryException if no global rename is in progress
	 */
	void setValidationMode(boolean isValidationMode) throws TeamRepositoryException;

	/**
	 * @return whether the rename in progress is in validation mode
	 */
	boolean isValidationMode() throws TeamRepositoryException;
}
