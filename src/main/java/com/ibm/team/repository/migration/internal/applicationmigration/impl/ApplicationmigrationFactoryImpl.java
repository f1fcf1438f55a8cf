/*
 * Builds objects of the application migration EMF model and converts MigrationState values to and
 * from strings. The static init returns the factory registered in the global EPackage registry
 * under the package namespace, and falls back to a fresh instance when none is registered or the
 * lookup fails. The generic create, createFromString and convertToString methods switch on the
 * classifier id and hand off to the typed creators and converters below. Any id they do not handle
 * raises IllegalArgumentException naming the classifier.
 */
package com.ibm.team.repository.migration.internal.applicationmigration.impl;

import com.ibm.team.repository.migration.internal.applicationmigration.ApplicationMigrationStatus;
import com.ibm.team.repository.migration.internal.applicationmigration.ApplicationMigrationStatusHandle;
import com.ibm.team.repository.migration.internal.applicationmigration.ApplicationmigrationFactory;
import com.ibm.team.repository.migration.internal.applicationmigration.ApplicationmigrationPackage;
import com.ibm.team.repository.migration.internal.applicationmigration.MigrationState;
import com.ibm.team.repository.migration.internal.applicationmigration.MigrationStatusDTO;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class ApplicationmigrationFactoryImpl extends EFactoryImpl implements ApplicationmigrationFactory {

    /**
     * Any exception from the lookup, including a ClassCastException when the registered factory
     * has another type, is logged instead of thrown, so callers always get a usable factory.
     */
    public static ApplicationmigrationFactory init( ) {
        try {
            ApplicationmigrationFactory theApplicationmigrationFactory = (ApplicationmigrationFactory)EPackage.Registry.INSTANCE.getEFactory("com.ibm.team.applicationmigration"); 
            if (theApplicationmigrationFactory != null) {
                return theApplicationmigrationFactory;
            }
        }
        catch (Exception exception) {
            EcorePlugin.INSTANCE.log(exception);
        }
        return new ApplicationmigrationFactoryImpl();
    }

    public ApplicationmigrationFactoryImpl() {
        super();
    }

    @Override
    public EObject create(EClass eClass) {
        // Ids 0, 1 and 4 each map to one concrete class; ids 2 and 3 and any unknown id reach the
        // default branch and throw.
        switch (eClass.getClassifierID()) {
            case 0: return (EObject)createApplicationMigrationStatus();
            case 1: return (EObject)createApplicationMigrationStatusHandle();
            case 4: return (EObject)createMigrationStatusDTO();
            default:
                throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
        }
    }

    @Override
    public Object createFromString(EDataType eDataType, String initialValue) {
        switch (eDataType.getClassifierID()) {
            // Id 5, MigrationState, is the only data type this factory parses from text.
            case 5:
                return createMigrationStateFromString(eDataType, initialValue);
            default:
                throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
        }
    }

    @Override
    public String convertToString(EDataType eDataType, Object instanceValue) {
        switch (eDataType.getClassifierID()) {
            case 5:
                return convertMigrationStateToString(eDataType, instanceValue);
            default:
                throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
        }
    }

    @Override
    public ApplicationMigrationStatus createApplicationMigrationStatus() {
        ApplicationMigrationStatusImpl applicationMigrationStatus = new ApplicationMigrationStatusImpl();
        return applicationMigrationStatus;
    }

    @Override
    public ApplicationMigrationStatusHandle createApplicationMigrationStatusHandle() {
        ApplicationMigrationStatusHandleImpl applicationMigrationStatusHandle = new ApplicationMigrationStatusHandleImpl();
        return applicationMigrationStatusHandle;
    }

    @Override
    public MigrationStatusDTO createMigrationStatusDTO() {
        MigrationStatusDTOImpl migrationStatusDTO = new MigrationStatusDTOImpl();
        return migrationStatusDTO;
    }

    /**
     * A null from MigrationState.get becomes an IllegalArgumentException that names both the
     * rejected value and the data type, so this method never returns null.
     */
    public MigrationState createMigrationStateFromString(EDataType eDataType, String initialValue) {
        MigrationState result = MigrationState.get(initialValue);
        if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        return result;
    }

    /**
     * A null value stays null rather than becoming the text "null"; otherwise the enumerator's
     * toString output is the stored form, and reading it back depends on MigrationState.get
     * accepting that text.
     */
    public String convertMigrationStateToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    @Override
    public ApplicationmigrationPackage getApplicationmigrationPackage() {
        return (ApplicationmigrationPackage)getEPackage();
    }

    /**
     * Static access to the package singleton that needs no factory instance, unlike
     * getApplicationmigrationPackage, which casts the package this factory belongs to.
     */
    public static ApplicationmigrationPackage getPackage() {
        return ApplicationmigrationPackage.eINSTANCE;
    }

} //ApplicationmigrationFactoryImpl
