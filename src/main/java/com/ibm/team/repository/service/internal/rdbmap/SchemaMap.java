package com.ibm.team.repository.service.internal.rdbmap;

import com.ibm.team.repository.service.internal.rdbmodel.Schema;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Schema Map</b></em>': maps the item classes of
 * one model package to the tables of one database schema.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface SchemaMap extends MapElement {
	/**
	 * Returns the value of the '<em><b>EPackage</b></em>' reference.
	 * @return the value of the '<em>EPackage</em>' reference.
	 * @see #setEPackage(EPackage)
	 * @model required="true"
	 * @generated
	 */
	EPackage getEPackage();

	/**
	 * Sets the value of the '{@link SchemaMap#getEPackage <em>EPackage</em>}' reference.
	 * @param value the new value of the '<em>EPackage</em>' reference.
	 * @see #getEPackage()
	 * @generated
	 */
	void setEPackage(EPackage value);

	/**
	 * Returns the value of the '<em><b>Schema</b></em>' containment reference.
	 * @return the value of the '<em>Schema</em>' containment reference.
	 * @see #setSchema(Schema)
	 * @model containment="true" required="true"
	 * @generated
	 */
	Schema getSchema();

	/**
	 * Sets the value of the '{@link SchemaMap#getSchema <em>Schema</em>}' containment reference.
	 * @param value the new value of the '<em>Schema</em>' containment reference.
	 * @see #getSchema()
	 * @generated
	 */
	void setSchema(Schema value);

	/**
	 * Returns the value of the '<em><b>Roots</b></em>' containment reference list: the maps of
	 * the item classes, each with its own table.
	 * @return the value of the '<em>Roots</em>' containment reference list.
	 * @model type="ItemTableMap" containment="true"
	 * @generated
	 */
	EList<ItemTableMap> getRoots();

	/**
	 * Returns the root map that maps the given class, itself or as a subclass contribution, or
	 * null if no root maps it.
	 * @model
	 * @generated
	 */
	ItemTableMap getTableMap(EClass eClass);

} // SchemaMap
