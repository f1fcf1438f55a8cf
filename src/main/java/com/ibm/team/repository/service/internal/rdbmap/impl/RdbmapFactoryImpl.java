package com.ibm.team.repository.service.internal.rdbmap.impl;

import com.ibm.team.repository.service.internal.rdbmap.ChildTableMap;
import com.ibm.team.repository.service.internal.rdbmap.ColumnKind;
import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;
import com.ibm.team.repository.service.internal.rdbmap.FeatureKind;
import com.ibm.team.repository.service.internal.rdbmap.ItemKind;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;
import com.ibm.team.repository.service.internal.rdbmap.MultivaluedFeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.RdbmapFactory;
import com.ibm.team.repository.service.internal.rdbmap.RdbmapPackage;
import com.ibm.team.repository.service.internal.rdbmap.Relationship;
import com.ibm.team.repository.service.internal.rdbmap.SchemaMap;
import com.ibm.team.repository.service.internal.rdbmap.SingleValuedFeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.SubclassContributionMap;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Factory</b>. <!-- end-user-doc -->
 * 
 * @generated
 */
public class RdbmapFactoryImpl extends EFactoryImpl implements RdbmapFactory {
    /**
     * Creates the default factory implementation. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public static RdbmapFactory init() {
        try {
            RdbmapFactory theRdbmapFactory = (RdbmapFactory)EPackage.Registry.INSTANCE
                    .getEFactory("com.ibm.team.repository.service.interanl.rdbMapping"); //$NON-NLS-1$
            if (theRdbmapFactory != null) {
                return theRdbmapFactory;
            }
        } catch (Exception exception) {
            EcorePlugin.INSTANCE.log(exception);
        }
        return new RdbmapFactoryImpl();
    }

    /**
     * Creates an instance of the factory. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public RdbmapFactoryImpl() {
        super();
    }

    @Override
    public EObject create(EClass eClass) {
        switch (eClass.getClassifierID()) {
        case 0:
            return createSchemaMap();
        case 2:
            return createItemTableMap();
        case 5:
            return createSubclassContributionMap();
        case 7:
            return createColumnMap();
        case 8:
            return createMultivaluedFeatureMap();
        case 9:
            return createRelationship();
        case 10:
            return createSingleValuedFeatureMap();
        case 11:
            return createChildTableMap();
        default:
            throw new IllegalArgumentException("The class '" + eClass.getName() //$NON-NLS-1$
                    + "' is not a valid classifier"); //$NON-NLS-1$
        }
    }

    @Override
    public Object createFromString(EDataType eDataType, String initialValue) {
        switch (eDataType.getClassifierID()) {
        case 12:
            return createFeatureKindFromString(eDataType, initialValue);
        case 13:
            return createColumnKindFromString(eDataType, initialValue);
        case 14:
            return createItemKindFromString(eDataType, initialValue);
        default:
            throw new IllegalArgumentException("The datatype '" + eDataType.getName() //$NON-NLS-1$
                    + "' is not a valid classifier"); //$NON-NLS-1$
        }
    }

    @Override
    public String convertToString(EDataType eDataType, Object instanceValue) {
        switch (eDataType.getClassifierID()) {
        case 12:
            return convertFeatureKindToString(eDataType, instanceValue);
        case 13:
            return convertColumnKindToString(eDataType, instanceValue);
        case 14:
            return convertItemKindToString(eDataType, instanceValue);
        default:
            throw new IllegalArgumentException("The datatype '" + eDataType.getName() //$NON-NLS-1$
                    + "' is not a valid classifier"); //$NON-NLS-1$
        }
    }

    @Override
    public SchemaMap createSchemaMap() {
        SchemaMapImpl schemaMap = new SchemaMapImpl();
        return schemaMap;
    }

    @Override
    public ItemTableMap createItemTableMap() {
        ItemTableMapImpl itemTableMap = new ItemTableMapImpl();
        return itemTableMap;
    }

    @Override
    public SubclassContributionMap createSubclassContributionMap() {
        SubclassContributionMapImpl subclassContributionMap = new SubclassContributionMapImpl();
        return subclassContributionMap;
    }

    @Override
    public ColumnMap createColumnMap() {
        ColumnMapImpl columnMap = new ColumnMapImpl();
        return columnMap;
    }

    @Override
    public Relationship createRelationship() {
        RelationshipImpl relationship = new RelationshipImpl();
        return relationship;
    }

    @Override
    public SingleValuedFeatureMap createSingleValuedFeatureMap() {
        SingleValuedFeatureMapImpl singleValuedFeatureMap = new SingleValuedFeatureMapImpl();
        return singleValuedFeatureMap;
    }

    @Override
    public MultivaluedFeatureMap createMultivaluedFeatureMap() {
        MultivaluedFeatureMapImpl multivaluedFeatureMap = new MultivaluedFeatureMapImpl();
        return multivaluedFeatureMap;
    }

    @Override
    public ChildTableMap createChildTableMap() {
        ChildTableMapImpl childTableMap = new ChildTableMapImpl();
        return childTableMap;
    }

    public FeatureKind createFeatureKindFromString(EDataType eDataType, String initialValue) {
        FeatureKind result = FeatureKind.get(initialValue);
        if (result == null)
            throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    + eDataType.getName() + "'"); //$NON-NLS-1$
        return result;
    }

    public String convertFeatureKindToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    public ColumnKind createColumnKindFromString(EDataType eDataType, String initialValue) {
        ColumnKind result = ColumnKind.get(initialValue);
        if (result == null)
            throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    + eDataType.getName() + "'"); //$NON-NLS-1$
        return result;
    }

    public String convertColumnKindToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    public ItemKind createItemKindFromString(EDataType eDataType, String initialValue) {
        ItemKind result = ItemKind.get(initialValue);
        if (result == null)
            throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    + eDataType.getName() + "'"); //$NON-NLS-1$
        return result;
    }

    public String convertItemKindToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    @Override
    public RdbmapPackage getRdbmapPackage() {
        return (RdbmapPackage)getEPackage();
    }

    @Deprecated
    public static RdbmapPackage getPackage() {
        return RdbmapPackage.eINSTANCE;
    }

} //RdbmapFactoryImpl
