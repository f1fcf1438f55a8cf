/*
 * Builds the application migration meta-model in code and hands it out as the package singleton.
 * init creates or reuses the package object and makes sure the repository package is ready. It
 * then runs createPackageContents, which makes the classes, attributes and enumeration under the
 * ids of ApplicationmigrationPackage, and initializePackageContents, which names them, links
 * supertypes, sets types, bounds and flags, and adds annotations. Only then is the package frozen
 * and registered; the order create, initialize, freeze, register must be kept.
 */
package com.ibm.team.repository.migration.internal.applicationmigration.impl;

import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.migration.internal.applicationmigration.ApplicationMigrationStatus;
import com.ibm.team.repository.migration.internal.applicationmigration.ApplicationMigrationStatusHandle;
import com.ibm.team.repository.migration.internal.applicationmigration.ApplicationmigrationFactory;
import com.ibm.team.repository.migration.internal.applicationmigration.ApplicationmigrationPackage;
import com.ibm.team.repository.migration.internal.applicationmigration.MigrationState;
import com.ibm.team.repository.migration.internal.applicationmigration.MigrationStatusDTO;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The application migration model, built in code: {@link #init()} creates the classes, features
 * and enumeration, freezes the package and registers it under its namespace URI. The two facade
 * classes are interfaces standing for the item and its handle; they have no features.
 */
public class ApplicationmigrationPackageImpl extends EPackageImpl implements ApplicationmigrationPackage {

	/**
	 * These meta objects stay null until createPackageContents runs. Before that, the class
	 * getters return null and the attribute getters throw a NullPointerException.
	 */
	private EClass applicationMigrationStatusEClass = null;

	private EClass applicationMigrationStatusHandleEClass = null;

	private EClass applicationMigrationStatusHandleFacadeEClass = null;

	private EClass applicationMigrationStatusFacadeEClass = null;

	private EClass migrationStatusDTOEClass = null;

	private EEnum migrationStateEEnum = null;

	/**
	 * Hands the namespace URI and the factory singleton to the base;
	 * getApplicationmigrationFactory later returns that factory through getEFactoryInstance.
	 */
	private ApplicationmigrationPackageImpl() {
		super(eNS_URI, ApplicationmigrationFactory.eINSTANCE);
	}

	/**
	 * Static, so it holds for the whole class; once true, init only looks the package up in the
	 * registry.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, initializes and registers the package on the first call; later calls return the
	 * registered package.
	 */
	public static ApplicationmigrationPackage init() {
		if (isInited)
			return (ApplicationmigrationPackage) EPackage.Registry.INSTANCE.getEPackage(ApplicationmigrationPackage.eNS_URI);

		// Reuses a package of this class already registered under the URI, otherwise constructs a
		// new one.
		ApplicationmigrationPackageImpl thePackage = (ApplicationmigrationPackageImpl) (EPackage.Registry.INSTANCE.get(eNS_URI) instanceof ApplicationmigrationPackageImpl
				? EPackage.Registry.INSTANCE.get(eNS_URI)
				: new ApplicationmigrationPackageImpl());

		// Raised before the contents are built, so a call to init made during building returns the
		// registry lookup instead of starting a second build.
		isInited = true;

		// the repository package holds the base classes and data types this package uses
		RepositoryPackage.eINSTANCE.eClass();

		// The repository package must already be initialized here, because
		// initializePackageContents fetches it from the registry for supertypes and the timestamp
		// type. Creation must come before initialization, which reads the fields and feature lists
		// filled here.
		thePackage.createPackageContents();
		thePackage.initializePackageContents();
		// Freezing follows both build steps, once the package is complete, and precedes publishing
		// it in the registry.
		thePackage.freeze();

		EPackage.Registry.INSTANCE.put(ApplicationmigrationPackage.eNS_URI, thePackage);
		return thePackage;
	}

	public EClass getApplicationMigrationStatus() {
		return applicationMigrationStatusEClass;
	}

	/**
	 * Indices count only the attributes declared on this class, in creation order, not feature
	 * ids: applicationId is index 0 but feature id 9.
	 */
	public EAttribute getApplicationMigrationStatus_ApplicationId() {
		return (EAttribute) applicationMigrationStatusEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getApplicationMigrationStatus_ApplicationName() {
		return (EAttribute) applicationMigrationStatusEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getApplicationMigrationStatus_MigrationState() {
		return (EAttribute) applicationMigrationStatusEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getApplicationMigrationStatus_StartTime() {
		return (EAttribute) applicationMigrationStatusEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getApplicationMigrationStatus_Errors() {
		return (EAttribute) applicationMigrationStatusEClass.getEStructuralFeatures().get(4);
	}

	public EClass getApplicationMigrationStatusHandle() {
		return applicationMigrationStatusHandleEClass;
	}

	public EClass getApplicationMigrationStatusHandleFacade() {
		return applicationMigrationStatusHandleFacadeEClass;
	}

	public EClass getApplicationMigrationStatusFacade() {
		return applicationMigrationStatusFacadeEClass;
	}

	public EClass getMigrationStatusDTO() {
		return migrationStatusDTOEClass;
	}

	/**
	 * For the DTO, index 0 is state, whose feature id is 1 because the helper base supplies id 0.
	 */
	public EAttribute getMigrationStatusDTO_State() {
		return (EAttribute) migrationStatusDTOEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getMigrationStatusDTO_ApplicationName() {
		return (EAttribute) migrationStatusDTOEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getMigrationStatusDTO_StartTime() {
		return (EAttribute) migrationStatusDTOEClass.getEStructuralFeatures().get(2);
	}

	public EEnum getMigrationState() {
		return migrationStateEEnum;
	}

	public ApplicationmigrationFactory getApplicationmigrationFactory() {
		return (ApplicationmigrationFactory) getEFactoryInstance();
	}

	/**
	 * Per instance, unlike isInited, so each package object creates its contents only once.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta objects; guarded so only the first call has an effect.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;

		// Attributes must be created in feature order, because the attribute getters read them
		// back by list position.
		applicationMigrationStatusEClass = createEClass(APPLICATION_MIGRATION_STATUS);
		createEAttribute(applicationMigrationStatusEClass, APPLICATION_MIGRATION_STATUS__APPLICATION_ID);
		createEAttribute(applicationMigrationStatusEClass, APPLICATION_MIGRATION_STATUS__APPLICATION_NAME);
		createEAttribute(applicationMigrationStatusEClass, APPLICATION_MIGRATION_STATUS__MIGRATION_STATE);
		createEAttribute(applicationMigrationStatusEClass, APPLICATION_MIGRATION_STATUS__START_TIME);
		createEAttribute(applicationMigrationStatusEClass, APPLICATION_MIGRATION_STATUS__ERRORS);

		applicationMigrationStatusHandleEClass = createEClass(APPLICATION_MIGRATION_STATUS_HANDLE);

		applicationMigrationStatusHandleFacadeEClass = createEClass(APPLICATION_MIGRATION_STATUS_HANDLE_FACADE);

		applicationMigrationStatusFacadeEClass = createEClass(APPLICATION_MIGRATION_STATUS_FACADE);

		migrationStatusDTOEClass = createEClass(MIGRATION_STATUS_DTO);
		createEAttribute(migrationStatusDTOEClass, MIGRATION_STATUS_DTO__STATE);
		createEAttribute(migrationStatusDTOEClass, MIGRATION_STATUS_DTO__APPLICATION_NAME);
		createEAttribute(migrationStatusDTOEClass, MIGRATION_STATUS_DTO__START_TIME);

		// The enumeration gets its literals later, in initializePackageContents.
		migrationStateEEnum = createEEnum(MIGRATION_STATE);
	}

	private boolean isInitialized = false;

	/**
	 * Completes the meta objects; guarded so only the first call has an effect.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;

		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// The registry lookup succeeds only because init has initialized the repository package
		// first.
		RepositoryPackage theRepositoryPackage = (RepositoryPackage) EPackage.Registry.INSTANCE.getEPackage(RepositoryPackage.eNS_URI);

		// The simple item comes first among the status's supertypes. Inherited features precede a
		// class's own, which is why the status's own attributes are numbered from 9.
		applicationMigrationStatusEClass.getESuperTypes().add(theRepositoryPackage.getSimpleItem());
		applicationMigrationStatusEClass.getESuperTypes().add(getApplicationMigrationStatusHandle());
		applicationMigrationStatusEClass.getESuperTypes().add(getApplicationMigrationStatusFacade());
		applicationMigrationStatusHandleEClass.getESuperTypes().add(theRepositoryPackage.getSimpleItemHandle());
		applicationMigrationStatusHandleEClass.getESuperTypes().add(getApplicationMigrationStatusHandleFacade());
		migrationStatusDTOEClass.getESuperTypes().add(theRepositoryPackage.getHelper());

		initEClass(applicationMigrationStatusEClass, ApplicationMigrationStatus.class, "ApplicationMigrationStatus", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Lower bound 1 makes applicationId required; applicationName, startTime and errors have
		// 0. All five status attributes are unsettable, which is what the set flags in
		// ApplicationMigrationStatusImpl track.
		initEAttribute(getApplicationMigrationStatus_ApplicationId(), ecorePackage.getEString(), "applicationId", null, 1, 1, ApplicationMigrationStatus.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApplicationMigrationStatus_ApplicationName(), ecorePackage.getEString(), "applicationName", null, 0, 1, ApplicationMigrationStatus.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// With no default literal given, the state takes the enumeration's first literal,
		// ONLINE_MIGRATION_PENDING, matching the default in ApplicationMigrationStatusImpl. Like
		// applicationId, it is required.
		initEAttribute(getApplicationMigrationStatus_MigrationState(), getMigrationState(), "migrationState", null, 1, 1, ApplicationMigrationStatus.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApplicationMigrationStatus_StartTime(), theRepositoryPackage.getTimestamp(), "startTime", null, 0, 1, ApplicationMigrationStatus.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApplicationMigrationStatus_Errors(), ecorePackage.getEString(), "errors", null, 0, 1, ApplicationMigrationStatus.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(applicationMigrationStatusHandleEClass, ApplicationMigrationStatusHandle.class, "ApplicationMigrationStatusHandle", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// The facades have no instance class and are abstract interfaces, so they appear only as
		// supertypes.
		initEClass(applicationMigrationStatusHandleFacadeEClass, null, "ApplicationMigrationStatusHandleFacade", IS_ABSTRACT, IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);

		initEClass(applicationMigrationStatusFacadeEClass, null, "ApplicationMigrationStatusFacade", IS_ABSTRACT, IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);

		initEClass(migrationStatusDTOEClass, MigrationStatusDTO.class, "MigrationStatusDTO", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// DTO attributes are not unsettable, so they carry values but no set flags.
		initEAttribute(getMigrationStatusDTO_State(), ecorePackage.getEString(), "state", null, 0, 1, MigrationStatusDTO.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMigrationStatusDTO_ApplicationName(), ecorePackage.getEString(), "applicationName", null, 0, 1, MigrationStatusDTO.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMigrationStatusDTO_StartTime(), theRepositoryPackage.getTimestamp(), "startTime", null, 0, 1, MigrationStatusDTO.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Literals are added in value order 1 to 6, the same order as MigrationState's value
		// array.
		initEEnum(migrationStateEEnum, MigrationState.class, "MigrationState");
		addEEnumLiteral(migrationStateEEnum, MigrationState.ONLINE_MIGRATION_PENDING_LITERAL);
		addEEnumLiteral(migrationStateEEnum, MigrationState.ONLINE_MIGRATION_IN_PROGRESS_LITERAL);
		addEEnumLiteral(migrationStateEEnum, MigrationState.FINALIZATION_IN_PROGRESS_LITERAL);
		addEEnumLiteral(migrationStateEEnum, MigrationState.VERIFICATION_IN_PROGRESS_LITERAL);
		addEEnumLiteral(migrationStateEEnum, MigrationState.COMPLETED_SUCCESSFULLY_LITERAL);
		addEEnumLiteral(migrationStateEEnum, MigrationState.FAILED_LITERAL);

		// Places the package in a resource under its namespace URI.
		createResource(eNS_URI);

		// Annotations come last, after every attribute they refer to has been initialized.
		createTeamClassAnnotations();
		createTeamAttributeAnnotations();
	}

	/**
	 * The <b>teamClass</b> annotations: the status DTO is not stored.
	 */
	protected void createTeamClassAnnotations() {
		String source = "teamClass"; //$NON-NLS-1$
		// Marks the status DTO as not stored in the database, unlike the status item.
		addAnnotation(migrationStatusDTOEClass, source, new String[] { "dbPersistable", "false" });
	}

	/**
	 * The <b>teamAttribute</b> annotations: the storage size class of string attributes.
	 */
	protected void createTeamAttributeAnnotations() {
		String source = "teamAttribute"; //$NON-NLS-1$
		// The id and name get the SMALL string size and errors gets LARGE; startTime and
		// migrationState carry no size annotation.
		addAnnotation(getApplicationMigrationStatus_ApplicationId(), source, new String[] { "dbStringSize", "SMALL" });
		addAnnotation(getApplicationMigrationStatus_ApplicationName(), source, new String[] { "dbStringSize", "SMALL" });
		addAnnotation(getApplicationMigrationStatus_Errors(), source, new String[] { "dbStringSize", "LARGE" });
	}
}
