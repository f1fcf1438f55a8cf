package com.ibm.team.repository.service.internal.rdbmodel;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Db Element</b></em>': an element of the database
 * model known by a logical name and by the name it has in the database.
 * <!-- end-user-doc -->
 *
 * @model abstract="true"
 * @generated
 */
public interface DbElement extends EObject {
	/**
	 * Returns the value of the '<em><b>Logical Name</b></em>' attribute: the name the model and
	 * the queries use for the element.
	 * @return the value of the '<em>Logical Name</em>' attribute.
	 * @see #setLogicalName(String)
	 * @model
	 * @generated
	 */
	String getLogicalName();

	/**
	 * Sets the value of the '{@link DbElement#getLogicalName <em>Logical Name</em>}' attribute.
	 * @param value the new value of the '<em>Logical Name</em>' attribute.
	 * @see #getLogicalName()
	 * @generated
	 */
	void setLogicalName(String value);

	/**
	 * Returns the value of the '<em><b>Db Name</b></em>' attribute: the name of the element in the
	 * database.
	 * @return the value of the '<em>Db Name</em>' attribute.
	 * @see #setDbName(String)
	 * @model
	 * @generated
	 */
	String getDbName();

	/**
	 * Sets the value of the '{@link DbElement#getDbName <em>Db Name</em>}' attribute.
	 * @param value the new value of the '<em>Db Name</em>' attribute.
	 * @see #getDbName()
	 * @generated
	 */
	void setDbName(String value);

	/**
	 * The name of the element in the database; the same as {@link #getDbName()}.
	 * @model kind="operation"
	 * @generated
	 */
	String getName();

	/**
	 * The database names of the containing elements and of this one, joined by dots (for example
	 * "SCHEMA.TABLE.COLUMN").
	 * @model kind="operation"
	 * @generated
	 */
	String getDbPath();

} // DbElement
