/*
 * Declares the meta-model of the application migration data: ids for five classes and one
 * enumeration, the feature ids each class exposes, and accessors for the meta objects.
 * ApplicationMigrationStatusImpl switches on these numbers in its reflective methods, and
 * createPackageContents passes them to createEClass and createEAttribute. The interface, the
 * package builder and the item implementation must therefore agree on every number.
 */
package com.ibm.team.repository.migration.internal.applicationmigration;

import com.ibm.team.repository.migration.internal.applicationmigration.impl.ApplicationmigrationPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;

/**
 * The package of the application migration model: the status item recording the migration of an
 * application, the status reported to callers and the states of a migration. Each feature id
 * constant is the id of the feature in the class the constant is named after; inherited features
 * keep their ids in subclasses.
 */
public interface ApplicationmigrationPackage extends EPackage {

	String eNAME = "applicationmigration"; //$NON-NLS-1$

	/**
	 * Key under which init registers the package in the global package registry. It is also set as
	 * the package's namespace URI and used for the resource created for it.
	 */
	String eNS_URI = "com.ibm.team.applicationmigration"; //$NON-NLS-1$

	String eNS_PREFIX = "applicationmigration"; //$NON-NLS-1$

	/**
	 * Evaluating this runs ApplicationmigrationPackageImpl.init, which builds, freezes and
	 * registers the package on its first call; later calls return the registered one.
	 */
	ApplicationmigrationPackage eINSTANCE = ApplicationmigrationPackageImpl.init();

	/**
	 * Classifier ids 0 to 5 follow the order in which createPackageContents creates the classes
	 * and then the enumeration.
	 */
	int APPLICATION_MIGRATION_STATUS = 0;

	/**
	 * Ids 0 to 8 are the features inherited from the simple item base, so this class's own
	 * attributes start at 9.
	 */
	int APPLICATION_MIGRATION_STATUS__ITEM_ID = 0;

	int APPLICATION_MIGRATION_STATUS__STATE_ID = 1;

	int APPLICATION_MIGRATION_STATUS__IMMUTABLE = 2;

	int APPLICATION_MIGRATION_STATUS__CONTEXT_ID = 3;

	int APPLICATION_MIGRATION_STATUS__MODIFIED = 4;

	int APPLICATION_MIGRATION_STATUS__MODIFIED_BY = 5;

	int APPLICATION_MIGRATION_STATUS__WORKING_COPY = 6;

	int APPLICATION_MIGRATION_STATUS__REQUESTED_STATE_ID = 7;

	int APPLICATION_MIGRATION_STATUS__PREDECESSOR = 8;

	/**
	 * The own attributes 9 to 13 follow the order in which they are created on this class.
	 * ApplicationMigrationStatusImpl uses each id as the shift of its set flag: APPLICATION_ID is
	 * 9, so its flag is 1 << 9.
	 */
	int APPLICATION_MIGRATION_STATUS__APPLICATION_ID = 9;

	int APPLICATION_MIGRATION_STATUS__APPLICATION_NAME = 10;

	int APPLICATION_MIGRATION_STATUS__MIGRATION_STATE = 11;

	int APPLICATION_MIGRATION_STATUS__START_TIME = 12;

	int APPLICATION_MIGRATION_STATUS__ERRORS = 13;

	/**
	 * Nine inherited plus five own features gives 14.
	 */
	int APPLICATION_MIGRATION_STATUS_FEATURE_COUNT = 14;

	int APPLICATION_MIGRATION_STATUS_HANDLE = 1;

	int APPLICATION_MIGRATION_STATUS_HANDLE__ITEM_ID = 0;

	int APPLICATION_MIGRATION_STATUS_HANDLE__STATE_ID = 1;

	int APPLICATION_MIGRATION_STATUS_HANDLE__IMMUTABLE = 2;

	/**
	 * The handle carries only the three inherited features: item id, state id and immutable.
	 */
	int APPLICATION_MIGRATION_STATUS_HANDLE_FEATURE_COUNT = 3;

	int APPLICATION_MIGRATION_STATUS_HANDLE_FACADE = 2;

	/**
	 * The facades declare no features of their own.
	 */
	int APPLICATION_MIGRATION_STATUS_HANDLE_FACADE_FEATURE_COUNT = 0;

	int APPLICATION_MIGRATION_STATUS_FACADE = 3;

	int APPLICATION_MIGRATION_STATUS_FACADE_FEATURE_COUNT = 0;

	int MIGRATION_STATUS_DTO = 4;

	/**
	 * Feature 0 of the DTO comes from the helper base, so its own three attributes take ids 1 to 3
	 * and the count is 4.
	 */
	int MIGRATION_STATUS_DTO__INTERNAL_ID = 0;

	int MIGRATION_STATUS_DTO__STATE = 1;

	int MIGRATION_STATUS_DTO__APPLICATION_NAME = 2;

	int MIGRATION_STATUS_DTO__START_TIME = 3;

	int MIGRATION_STATUS_DTO_FEATURE_COUNT = 4;

	int MIGRATION_STATE = 5;

	EClass getApplicationMigrationStatus();

	EAttribute getApplicationMigrationStatus_ApplicationId();

	EAttribute getApplicationMigrationStatus_ApplicationName();

	EAttribute getApplicationMigrationStatus_MigrationState();

	EAttribute getApplicationMigrationStatus_StartTime();

	EAttribute getApplicationMigrationStatus_Errors();

	EClass getApplicationMigrationStatusHandle();

	EClass getApplicationMigrationStatusHandleFacade();

	EClass getApplicationMigrationStatusFacade();

	EClass getMigrationStatusDTO();

	EAttribute getMigrationStatusDTO_State();

	EAttribute getMigrationStatusDTO_ApplicationName();

	EAttribute getMigrationStatusDTO_StartTime();

	EEnum getMigrationState();

	ApplicationmigrationFactory getApplicationmigrationFactory();

	/**
	 * The meta objects of the package.
	 */
	interface Literals {

		/**
		 * Every constant reads eINSTANCE, so touching Literals first forces the package to be
		 * built.
		 */
		EClass APPLICATION_MIGRATION_STATUS = eINSTANCE.getApplicationMigrationStatus();

		EAttribute APPLICATION_MIGRATION_STATUS__APPLICATION_ID = eINSTANCE.getApplicationMigrationStatus_ApplicationId();

		EAttribute APPLICATION_MIGRATION_STATUS__APPLICATION_NAME = eINSTANCE.getApplicationMigrationStatus_ApplicationName();

		EAttribute APPLICATION_MIGRATION_STATUS__MIGRATION_STATE = eINSTANCE.getApplicationMigrationStatus_MigrationState();

		EAttribute APPLICATION_MIGRATION_STATUS__START_TIME = eINSTANCE.getApplicationMigrationStatus_StartTime();

		EAttribute APPLICATION_MIGRATION_STATUS__ERRORS = eINSTANCE.getApplicationMigrationStatus_Errors();

		EClass APPLICATION_MIGRATION_STATUS_HANDLE = eINSTANCE.getApplicationMigrationStatusHandle();

		EClass APPLICATION_MIGRATION_STATUS_HANDLE_FACADE = eINSTANCE.getApplicationMigrationStatusHandleFacade();

		EClass APPLICATION_MIGRATION_STATUS_FACADE = eINSTANCE.getApplicationMigrationStatusFacade();

		EClass MIGRATION_STATUS_DTO = eINSTANCE.getMigrationStatusDTO();

		EAttribute MIGRATION_STATUS_DTO__STATE = eINSTANCE.getMigrationStatusDTO_State();

		EAttribute MIGRATION_STATUS_DTO__APPLICATION_NAME = eINSTANCE.getMigrationStatusDTO_ApplicationName();

		EAttribute MIGRATION_STATUS_DTO__START_TIME = eINSTANCE.getMigrationStatusDTO_StartTime();

		EEnum MIGRATION_STATE = eINSTANCE.getMigrationState();
	}
}
