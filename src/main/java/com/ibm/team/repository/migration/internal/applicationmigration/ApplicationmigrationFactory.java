/*
 * Creates the three concrete types of the application migration model: the status item, its handle
 * and the status DTO. It also gives access to the package that describes them.
 */
package com.ibm.team.repository.migration.internal.applicationmigration;

import com.ibm.team.repository.migration.internal.applicationmigration.impl.ApplicationmigrationFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * Creates the concrete classes of the application migration model.
 */
public interface ApplicationmigrationFactory extends EFactory {

	/**
	 * The shared factory, obtained from the implementation's init when this interface is first
	 * loaded.
	 */
	ApplicationmigrationFactory eINSTANCE = ApplicationmigrationFactoryImpl.init();

	ApplicationMigrationStatus createApplicationMigrationStatus();

	ApplicationMigrationStatusHandle createApplicationMigrationStatusHandle();

	MigrationStatusDTO createMigrationStatusDTO();

	ApplicationmigrationPackage getApplicationmigrationPackage();
}
