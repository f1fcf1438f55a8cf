package com.ibm.team.repository.service.internal.rdbmap;

import com.ibm.team.repository.service.internal.rdbmodel.Column;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Column Map</b></em>': ties a database column to
 * the map whose value it holds.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface ColumnMap extends MapElement {
	/**
	 * Returns the value of the '<em><b>Column</b></em>' reference.
	 * @return the value of the '<em>Column</em>' reference.
	 * @see #setColumn(Column)
	 * @model required="true"
	 * @generated
	 */
	Column getColumn();

	/**
	 * Sets the value of the '{@link ColumnMap#getColumn <em>Column</em>}' reference.
	 * @param value the new value of the '<em>Column</em>' reference.
	 * @see #getColumn()
	 * @generated
	 */
	void setColumn(Column value);

	/**
	 * Returns the value of the '<em><b>Kind</b></em>' attribute.
	 * The literals are from the enumeration {@link ColumnKind}.
	 * @return the value of the '<em>Kind</em>' attribute.
	 * @see ColumnKind
	 * @see #setKind(ColumnKind)
	 * @model required="true"
	 * @generated
	 */
	ColumnKind getKind();

	/**
	 * Sets the value of the '{@link ColumnMap#getKind <em>Kind</em>}' attribute.
	 * @param value the new value of the '<em>Kind</em>' attribute.
	 * @see ColumnKind
	 * @see #getKind()
	 * @generated
	 */
	void setKind(ColumnKind value);

	/**
	 * Returns the value of the '<em><b>Parent</b></em>' container reference.
	 * It is bidirectional and its opposite is '{@link AbstractORMap#getColumnMaps <em>Column Maps</em>}'.
	 * @return the value of the '<em>Parent</em>' container reference.
	 * @see #setParent(AbstractORMap)
	 * @model opposite="columnMaps"
	 * @generated
	 */
	AbstractORMap getParent();

	/**
	 * Sets the value of the '{@link ColumnMap#getParent <em>Parent</em>}' container reference.
	 * @param value the new value of the '<em>Parent</em>' container reference.
	 * @see #getParent()
	 * @generated
	 */
	void setParent(AbstractORMap value);

	/**
	 * The database name of the column.
	 * @model kind="operation"
	 * @generated
	 */
	String getDbName();

	/**
	 * @return the JDBC type of the column, one of {@link java.sql.Types}
	 * @model kind="operation"
	 * @generated
	 */
	int getJdbcType();

	/**
	 * @return whether the column may hold SQL NULL
	 * @model kind="operation"
	 * @generated
	 */
	boolean isNullable();

	/**
	 * @return the path of the feature whose value the column holds; for a column that holds no
	 *         feature value (a key, a position or a discriminator) the path of its map followed by
	 *         the column's name
	 * @model kind="operation"
	 * @generated
	 */
	String computeFeaturePath();

} // ColumnMap
