package com.ibm.team.repository.service.internal.rdbmodel;

import com.ibm.team.repository.service.db.provider.ISchema;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Schema</b></em>': the tables and views of one
 * database schema.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface Schema extends DbElement, ISchema {
	/**
	 * Returns the value of the '<em><b>Tables</b></em>' containment reference list.
	 * It is bidirectional and its opposite is '{@link Table#getSchema <em>Schema</em>}'.
	 * @return the value of the '<em>Tables</em>' containment reference list.
	 * @see Table#getSchema
	 * @model type="Table" opposite="schema" containment="true"
	 * @generated
	 */
	EList<Table> getTables();

	/**
	 * Returns the value of the '<em><b>Views</b></em>' containment reference list.
	 * It is bidirectional and its opposite is '{@link View#getSchema <em>Schema</em>}'.
	 * @return the value of the '<em>Views</em>' containment reference list.
	 * @see View#getSchema
	 * @model type="View" opposite="schema" containment="true"
	 * @generated
	 */
	EList<View> getViews();

	/**
	 * Returns the table with the given logical name (case is ignored), or null.
	 * @model
	 * @generated
	 */
	Table getTable(String logicalName);

	/**
	 * Returns the name under which SQL refers to the given table of this schema:
	 * "&lt;schema db name&gt;.&lt;table db name&gt;".
	 * @model
	 * @generated
	 */
	String getQualifiedName(Table table);

} // Schema
