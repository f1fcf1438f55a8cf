package com.ibm.team.repository.service.internal.rdbmodel;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Key</b></em>': the primary key of a table.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface Key extends DbElement {
	/**
	 * Returns the value of the '<em><b>Columns</b></em>' reference list: the key's columns in key
	 * order.
	 * @return the value of the '<em>Columns</em>' reference list.
	 * @model type="Column"
	 * @generated
	 */
	EList<Column> getColumns();

	/**
	 * Returns the value of the '<em><b>Table</b></em>' container reference.
	 * It is bidirectional and its opposite is '{@link Table#getPrimaryKey <em>Primary Key</em>}'.
	 * @return the value of the '<em>Table</em>' container reference.
	 * @see #setTable(Table)
	 * @model opposite="primaryKey" transient="false"
	 * @generated
	 */
	Table getTable();

	/**
	 * Sets the value of the '{@link Key#getTable <em>Table</em>}' container reference.
	 * @param value the new value of the '<em>Table</em>' container reference.
	 * @see #getTable()
	 * @generated
	 */
	void setTable(Table value);

} // Key
