package com.ibm.team.repository.migration.internal.applicationmigration;

import com.ibm.team.repository.common.IItemType;

/**
 * The stored status of an application's data migration, an item of the
 * <code>com.ibm.team.applicationmigration</code> model package.
 */
public interface ApplicationMigrationStatus {

	/**
	 * The item type, or null while the model package is not loaded.
	 */
	IItemType ITEM_TYPE = IItemType.IRegistry.INSTANCE.getItemType("ApplicationMigrationStatus", "com.ibm.team.applicationmigration"); //$NON-NLS-1$ //$NON-NLS-2$
}
