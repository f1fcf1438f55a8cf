package com.ibm.team.repository.migration.internal.impl;

import com.ibm.team.repository.migration.internal.applicationmigration.MigrationState;

/**
 * Told when the migration state of an application changes. Listeners are contributed through the
 * <code>migrationStatusChangeListener</code> extension point for one application each.
 */
public interface IMigrationStatusChangeListener {

	/**
	 * Called after the new state of the application's migration has been saved.
	 *
	 * @param applicationId the id of the application whose migration changed state
	 * @param migrationState the new state of the migration
	 */
	void migrationStatusChanged(String applicationId, MigrationState migrationState);
}
