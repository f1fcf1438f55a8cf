package com.ibm.team.repository.migration.internal.service;

/**
 * An export whose items pass through the server's migration handlers, chosen on its dispatcher.
 */
public class CompatibilityMigrationService extends MigrationService {

	/**
	 * @return the server's migration handler dispatcher
	 */
	protected MigrationHandlerDispatcher getDispatcher() {
		return getService(IInternalMigrationInfoService.class).getMigrationHandlerDispatcher();
	}
}
