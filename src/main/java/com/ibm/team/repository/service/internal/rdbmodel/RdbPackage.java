package com.ibm.team.repository.service.internal.rdbmodel;

import com.ibm.team.repository.service.internal.rdbmodel.impl.RdbPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the database model: schemas with their tables, columns, keys, indices
 * and views.
 * <!-- end-user-doc -->
 * @see com.ibm.team.repository.service.internal.rdbmodel.RdbFactory
 * @model kind="package"
 * @generated
 */
public interface RdbPackage extends EPackage {
	/**
	 * The package name.
	 * @generated
	 */
	String eNAME = "rdb"; //$NON-NLS-1$

	/**
	 * The package namespace URI.
	 * @generated
	 */
	String eNS_URI = "com.ibm.team.repository.internal.rdbmodel"; //$NON-NLS-1$

	/**
	 * The package namespace name.
	 * @generated
	 */
	String eNS_PREFIX = "rdb"; //$NON-NLS-1$

	/**
	 * The singleton instance of the package.
	 * @generated
	 */
	RdbPackage eINSTANCE = RdbPackageImpl.init();

	EClass getDbElement();

	EAttribute getDbElement_LogicalName();

	EAttribute getDbElement_DbName();

	EClass getSchema();

	EReference getSchema_Tables();

	EReference getSchema_Views();

	EClass getTable();

	EReference getTable_Columns();

	EReference getTable_Schema();

	EReference getTable_PrimaryKey();

	EReference getTable_Indices();

	EClass getColumn();

	EAttribute getColumn_DbType();

	EReference getColumn_Table();

	EAttribute getColumn_JdbcType();

	EAttribute getColumn_Nullable();

	EAttribute getColumn_DefaultValueLiteral();

	EClass getKey();

	EReference getKey_Columns();

	EReference getKey_Table();

	EClass getIndex();

	EReference getIndex_Columns();

	EAttribute getIndex_Unique();

	EReference getIndex_Table();

	EClass getView();

	EAttribute getView_DbSelect();

	EReference getView_Schema();

	/**
	 * Returns the factory that creates the instances of the model.
	 * @generated
	 */
	RdbFactory getRdbFactory();

	/**
	 * <!-- begin-user-doc -->
	 * Defines literals for the meta objects that represent each class.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	interface Literals {
		EClass DB_ELEMENT = eINSTANCE.getDbElement();

		EClass SCHEMA = eINSTANCE.getSchema();

		EClass TABLE = eINSTANCE.getTable();

		EClass COLUMN = eINSTANCE.getColumn();

		EClass KEY = eINSTANCE.getKey();

		EClass INDEX = eINSTANCE.getIndex();

		EClass VIEW = eINSTANCE.getView();
	}

} // RdbPackage
