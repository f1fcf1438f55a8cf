package com.ibm.team.repository.service.internal.rdbmodel;

import com.ibm.team.repository.service.internal.rdbmodel.impl.RdbFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the database model. It provides a create method for each non-abstract
 * class of the model.
 * <!-- end-user-doc -->
 * @see com.ibm.team.repository.service.internal.rdbmodel.RdbPackage
 * @generated
 */
public interface RdbFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 * @generated
	 */
	RdbFactory eINSTANCE = RdbFactoryImpl.init();

	Schema createSchema();

	Table createTable();

	Column createColumn();

	Key createKey();

	Index createIndex();

	View createView();

	/**
	 * Returns the package supported by this factory.
	 * @generated
	 */
	RdbPackage getRdbPackage();

} // RdbFactory
