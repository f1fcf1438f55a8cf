package com.ibm.team.repository.migration;

/**
 * Records which application's data a hybrid migration moved into this server, until its online
 * migration is tracked.
 */
public interface IApplicationMigrationHelperService {

	void setIdOfApplicationMigrated(String applicationId);

	String getIdOfApplicationMigrated();

	void setNameOfApplicationMigrated(String applicationName);

	String getNameOfApplicationMigrated();
}
