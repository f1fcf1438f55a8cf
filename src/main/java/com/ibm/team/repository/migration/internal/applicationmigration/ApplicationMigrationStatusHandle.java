package com.ibm.team.repository.migration.internal.applicationmigration;

import com.ibm.team.repository.common.model.SimpleItemHandle;

/**
 * A handle to an application migration status.
 */
public interface ApplicationMigrationStatusHandle extends SimpleItemHandle {
}
