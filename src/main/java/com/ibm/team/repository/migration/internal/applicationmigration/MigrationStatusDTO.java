package com.ibm.team.repository.migration.internal.applicationmigration;

import com.ibm.team.repository.common.model.Helper;

import java.sql.Timestamp;

/**
 * The migration status of an application as reported to callers: the name of its migration
 * state (or <code>MIGRATION_NOT_RUNNING</code>), the application's name and when the migration
 * started.
 */
public interface MigrationStatusDTO extends Helper {

	String getState();

	void setState(String value);

	String getApplicationName();

	void setApplicationName(String value);

	Timestamp getStartTime();

	void setStartTime(Timestamp value);
}
