package com.ibm.team.repository.migration.internal.impl;

import com.ibm.team.repository.common.TeamRepositoryException;

import java.sql.Timestamp;

/**
 * The migration progress service as used by the server's own migration code.
 */
public interface IInternalMigrationProgressService {

	/**
	 * Starts tracking the online migration of the application: records a pending migration that
	 * started at the given time.
	 *
	 * @param applicationId the id of the application, not null
	 * @param applicationName the name of the application; the id is used when it is null or blank
	 * @param startTime when the migration started, or null for now
	 * @throws TeamRepositoryException if the server runs in a cluster, a server rename is in
	 *             progress or the application is already migrating
	 */
	void startTrackingOnlineMigrationStatusInternal(String applicationId, String applicationName, Timestamp startTime)
			throws TeamRepositoryException;
}
