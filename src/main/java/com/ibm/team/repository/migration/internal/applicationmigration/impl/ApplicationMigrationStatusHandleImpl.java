/*
 * Concrete handle for the application migration status item. All handle state and behaviour come
 * from the simple item handle base, and this class only ties its instances to the handle meta
 * class.
 */
package com.ibm.team.repository.migration.internal.applicationmigration.impl;

import com.ibm.team.repository.common.model.impl.SimpleItemHandleImpl;
import com.ibm.team.repository.migration.internal.applicationmigration.ApplicationMigrationStatusHandle;
import com.ibm.team.repository.migration.internal.applicationmigration.ApplicationmigrationPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>Application Migration Status Handle</b></em>'.
 */
public class ApplicationMigrationStatusHandleImpl extends SimpleItemHandleImpl implements ApplicationMigrationStatusHandle {

	protected ApplicationMigrationStatusHandleImpl() {
		super();
	}

	/**
	 * EMF resolves feature ids and reflective access for the handle through this meta class.
	 */
	@Override
	protected EClass eStaticClass() {
		return ApplicationmigrationPackage.Literals.APPLICATION_MIGRATION_STATUS_HANDLE;
	}
}
