package com.ibm.team.repository.service.internal.rdbmap;

import com.ibm.team.repository.service.internal.rdbmap.impl.RdbmapFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the object-relational mapping model. It provides a create method for
 * each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.ibm.team.repository.service.internal.rdbmap.RdbmapPackage
 * @generated
 */
public interface RdbmapFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 * @generated
	 */
	RdbmapFactory eINSTANCE = RdbmapFactoryImpl.init();

	SchemaMap createSchemaMap();

	ItemTableMap createItemTableMap();

	SubclassContributionMap createSubclassContributionMap();

	ColumnMap createColumnMap();

	Relationship createRelationship();

	SingleValuedFeatureMap createSingleValuedFeatureMap();

	MultivaluedFeatureMap createMultivaluedFeatureMap();

	ChildTableMap createChildTableMap();

	/**
	 * Returns the package supported by this factory.
	 * @generated
	 */
	RdbmapPackage getRdbmapPackage();

} // RdbmapFactory
