package com.ibm.team.repository.migration.internal.service;

/**
 * Gives access to the server's migration machinery.
 */
public interface IInternalMigrationInfoService {

	/**
	 * @return the dispatcher that runs the contributed migration handlers
	 */
	MigrationHandlerDispatcher getMigrationHandlerDispatcher();
}
