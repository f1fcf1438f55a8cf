/*
 * Holds the id and name of the migrated application in two fields that callers set and read
 * independently; a value read before its setter runs is null, and each set replaces the earlier
 * value.
 */
package com.ibm.team.repository.migration.internal.service;

import com.ibm.team.repository.migration.IApplicationMigrationHelperService;
import com.ibm.team.repository.service.AbstractService;

/**
 * Keeps the id and name of the migrated application for the life of the server.
 */
public class ApplicationMigrationHelperService extends AbstractService implements IApplicationMigrationHelperService {

	/**
	 * Volatile, so a value set on one thread is seen by readers on other threads.
	 */
	private volatile String applicationId;

	private volatile String applicationName;

	public void setIdOfApplicationMigrated(String applicationId) {
		this.applicationId = applicationId;
	}

	public String getIdOfApplicationMigrated() {
		return applicationId;
	}

	public void setNameOfApplicationMigrated(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getNameOfApplicationMigrated() {
		return applicationName;
	}
}
