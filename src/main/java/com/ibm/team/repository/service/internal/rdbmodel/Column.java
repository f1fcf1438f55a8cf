package com.ibm.team.repository.service.internal.rdbmodel;

import com.ibm.team.repository.service.db.provider.IColumn;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Column</b></em>'.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface Column extends DbElement, IColumn {
	/**
	 * Returns the value of the '<em><b>Db Type</b></em>' attribute: the column type as the
	 * database's DDL writes it, e.g. "VARCHAR(1000)".
	 * @return the value of the '<em>Db Type</em>' attribute.
	 * @see #setDbType(String)
	 * @model
	 * @generated
	 */
	String getDbType();

	/**
	 * Sets the value of the '{@link Column#getDbType <em>Db Type</em>}' attribute.
	 * @param value the new value of the '<em>Db Type</em>' attribute.
	 * @see #getDbType()
	 * @generated
	 */
	void setDbType(String value);

	/**
	 * Returns the value of the '<em><b>Table</b></em>' container reference.
	 * It is bidirectional and its opposite is '{@link Table#getColumns <em>Columns</em>}'.
	 * @return the value of the '<em>Table</em>' container reference.
	 * @see #setTable(Table)
	 * @model opposite="columns" transient="false"
	 * @generated
	 */
	Table getTable();

	/**
	 * Sets the value of the '{@link Column#getTable <em>Table</em>}' container reference.
	 * @param value the new value of the '<em>Table</em>' container reference.
	 * @see #getTable()
	 * @generated
	 */
	void setTable(Table value);

	/**
	 * Returns the value of the '<em><b>Jdbc Type</b></em>' attribute: the column's
	 * {@link java.sql.Types} code.
	 * @return the value of the '<em>Jdbc Type</em>' attribute.
	 * @see #setJdbcType(int)
	 * @model
	 * @generated
	 */
	int getJdbcType();

	/**
	 * Sets the value of the '{@link Column#getJdbcType <em>Jdbc Type</em>}' attribute.
	 * @param value the new value of the '<em>Jdbc Type</em>' attribute.
	 * @see #getJdbcType()
	 * @generated
	 */
	void setJdbcType(int value);

	/**
	 * Returns the value of the '<em><b>Nullable</b></em>' attribute.
	 * The default value is <code>"true"</code>.
	 * @return the value of the '<em>Nullable</em>' attribute.
	 * @see #setNullable(boolean)
	 * @model default="true"
	 * @generated
	 */
	boolean isNullable();

	/**
	 * Sets the value of the '{@link Column#isNullable <em>Nullable</em>}' attribute.
	 * @param value the new value of the '<em>Nullable</em>' attribute.
	 * @see #isNullable()
	 * @generated
	 */
	void setNullable(boolean value);

	/**
	 * Returns the value of the '<em><b>Default Value Literal</b></em>' attribute: the column
	 * default as text, or null for none.
	 * @return the value of the '<em>Default Value Literal</em>' attribute.
	 * @see #setDefaultValueLiteral(String)
	 * @model
	 * @generated
	 */
	String getDefaultValueLiteral();

	/**
	 * Sets the value of the '{@link Column#getDefaultValueLiteral <em>Default Value Literal</em>}' attribute.
	 * @param value the new value of the '<em>Default Value Literal</em>' attribute.
	 * @see #getDefaultValueLiteral()
	 * @generated
	 */
	void setDefaultValueLiteral(String value);

} // Column
