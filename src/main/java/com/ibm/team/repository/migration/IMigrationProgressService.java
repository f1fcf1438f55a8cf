package com.ibm.team.repository.migration;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Tracks the migrations of applications' data.
 */
public interface IMigrationProgressService {

	/**
	 * @return whether a migration is in progress, in which case the repository is read-only
	 */
	boolean isMigrationInProgress() throws TeamRepositoryException;
}
