package com.ibm.team.repository.service.internal.rdbmap;

import com.ibm.team.repository.service.internal.rdbmap.impl.RdbmapPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the object-relational mapping model: how the classes and features of a
 * model package map to the tables and columns of a database schema.
 * <!-- end-user-doc -->
 * @see com.ibm.team.repository.service.internal.rdbmap.RdbmapFactory
 * @model kind="package"
 * @generated
 */
public interface RdbmapPackage extends EPackage {
	/**
	 * The package name.
	 * @generated
	 */
	String eNAME = "rdbmap"; //$NON-NLS-1$

	/**
	 * The package namespace URI.
	 * @generated
	 */
	String eNS_URI = "com.ibm.team.repository.service.interanl.rdbMapping"; //$NON-NLS-1$

	/**
	 * The package namespace name.
	 * @generated
	 */
	String eNS_PREFIX = "rdbmap"; //$NON-NLS-1$

	/**
	 * The singleton instance of the package.
	 * @generated
	 */
	RdbmapPackage eINSTANCE = RdbmapPackageImpl.init();

	EClass getSchemaMap();

	EReference getSchemaMap_EPackage();

	EReference getSchemaMap_Schema();

	EReference getSchemaMap_Roots();

	EClass getMapElement();

	EClass getItemTableMap();

	EReference getItemTableMap_ItemClass();

	EAttribute getItemTableMap_Kind();

	EClass getTableMap();

	EReference getTableMap_Table();

	EAttribute getTableMap_Depth();

	EClass getAbstractORMap();

	EReference getAbstractORMap_SubclassContributions();

	EReference getAbstractORMap_FeatureMaps();

	EReference getAbstractORMap_ColumnMaps();

	EClass getSubclassContributionMap();

	EReference getSubclassContributionMap_SubClass();

	EReference getSubclassContributionMap_Parent();

	EClass getFeatureMap();

	EAttribute getFeatureMap_Kind();

	EReference getFeatureMap_Feature();

	EReference getFeatureMap_Parent();

	EClass getColumnMap();

	EReference getColumnMap_Column();

	EAttribute getColumnMap_Kind();

	EReference getColumnMap_Parent();

	EClass getRelationship();

	EReference getRelationship_ParentColumns();

	EReference getRelationship_ChildColumns();

	EReference getRelationship_Parent();

	EReference getRelationship_Child();

	EClass getSingleValuedFeatureMap();

	EClass getMultivaluedFeatureMap();

	EReference getMultivaluedFeatureMap_OwningRelationship();

	EReference getMultivaluedFeatureMap_ChildTableMap();

	EClass getChildTableMap();

	EReference getChildTableMap_FeatureMap();

	EEnum getFeatureKind();

	EEnum getColumnKind();

	EEnum getItemKind();

	/**
	 * Returns the factory that creates the instances of the model.
	 * @generated
	 */
	RdbmapFactory getRdbmapFactory();

	/**
	 * <!-- begin-user-doc -->
	 * Defines literals for the meta objects that represent each class and enum.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	interface Literals {
		EClass SCHEMA_MAP = eINSTANCE.getSchemaMap();

		EClass MAP_ELEMENT = eINSTANCE.getMapElement();

		EClass ITEM_TABLE_MAP = eINSTANCE.getItemTableMap();

		EClass TABLE_MAP = eINSTANCE.getTableMap();

		EClass ABSTRACT_OR_MAP = eINSTANCE.getAbstractORMap();

		EClass SUBCLASS_CONTRIBUTION_MAP = eINSTANCE.getSubclassContributionMap();

		EClass FEATURE_MAP = eINSTANCE.getFeatureMap();

		EClass COLUMN_MAP = eINSTANCE.getColumnMap();

		EClass RELATIONSHIP = eINSTANCE.getRelationship();

		EClass SINGLE_VALUED_FEATURE_MAP = eINSTANCE.getSingleValuedFeatureMap();

		EClass MULTIVALUED_FEATURE_MAP = eINSTANCE.getMultivaluedFeatureMap();

		EClass CHILD_TABLE_MAP = eINSTANCE.getChildTableMap();

		EEnum FEATURE_KIND = eINSTANCE.getFeatureKind();

		EEnum COLUMN_KIND = eINSTANCE.getColumnKind();

		EEnum ITEM_KIND = eINSTANCE.getItemKind();
	}

} // RdbmapPackage
