package com.ibm.team.repository.service.internal.rdbmodel;

import com.ibm.team.repository.service.db.provider.ITable;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Table</b></em>'.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface Table extends DbElement, ITable {
	/**
	 * Returns the value of the '<em><b>Columns</b></em>' containment reference list.
	 * It is bidirectional and its opposite is '{@link Column#getTable <em>Table</em>}'.
	 * @return the value of the '<em>Columns</em>' containment reference list.
	 * @see Column#getTable
	 * @model type="Column" opposite="table" containment="true"
	 * @generated
	 */
	EList<Column> getColumns();

	/**
	 * Returns the value of the '<em><b>Schema</b></em>' container reference.
	 * It is bidirectional and its opposite is '{@link Schema#getTables <em>Tables</em>}'.
	 * @return the value of the '<em>Schema</em>' container reference.
	 * @see #setSchema(Schema)
	 * @model opposite="tables" transient="false"
	 * @generated
	 */
	Schema getSchema();

	/**
	 * Sets the value of the '{@link Table#getSchema <em>Schema</em>}' container reference.
	 * @param value the new value of the '<em>Schema</em>' container reference.
	 * @see #getSchema()
	 * @generated
	 */
	void setSchema(Schema value);

	/**
	 * Returns the value of the '<em><b>Primary Key</b></em>' containment reference.
	 * It is bidirectional and its opposite is '{@link Key#getTable <em>Table</em>}'.
	 * @return the value of the '<em>Primary Key</em>' containment reference.
	 * @see #setPrimaryKey(Key)
	 * @model opposite="table" containment="true"
	 * @generated
	 */
	Key getPrimaryKey();

	/**
	 * Sets the value of the '{@link Table#getPrimaryKey <em>Primary Key</em>}' containment reference.
	 * @param value the new value of the '<em>Primary Key</em>' containment reference.
	 * @see #getPrimaryKey()
	 * @generated
	 */
	void setPrimaryKey(Key value);

	/**
	 * Returns the value of the '<em><b>Indices</b></em>' containment reference list.
	 * It is bidirectional and its opposite is '{@link Index#getTable <em>Table</em>}'.
	 * @return the value of the '<em>Indices</em>' containment reference list.
	 * @see Index#getTable
	 * @model type="Index" opposite="table" containment="true"
	 * @generated
	 */
	EList<Index> getIndices();

	/**
	 * The name under which SQL refers to this table, qualified by its schema.
	 * @model kind="operation"
	 * @generated
	 */
	String getQualifiedName();

	/**
	 * The database name of the column with the given logical name.
	 * @model
	 * @generated
	 */
	String getColumnName(String logicalName);

	/**
	 * The column with the given logical name.
	 * @model
	 * @generated
	 */
	Column findColumn(String logicalName);

} // Table
