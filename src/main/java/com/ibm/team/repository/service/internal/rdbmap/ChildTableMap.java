package com.ibm.team.repository.service.internal.rdbmap;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Child Table Map</b></em>': the table holding the
 * values of a many-valued feature.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface ChildTableMap extends TableMap {
	/**
	 * Returns the value of the '<em><b>Feature Map</b></em>' container reference.
	 * It is bidirectional and its opposite is '{@link MultivaluedFeatureMap#getChildTableMap <em>Child Table Map</em>}'.
	 * @return the value of the '<em>Feature Map</em>' container reference.
	 * @see #setFeatureMap(MultivaluedFeatureMap)
	 * @model opposite="childTableMap"
	 * @generated
	 */
	MultivaluedFeatureMap getFeatureMap();

	/**
	 * Sets the value of the '{@link ChildTableMap#getFeatureMap <em>Feature Map</em>}' container reference.
	 * @param value the new value of the '<em>Feature Map</em>' container reference.
	 * @see #getFeatureMap()
	 * @generated
	 */
	void setFeatureMap(MultivaluedFeatureMap value);

	/**
	 * The column joining a row to its parent row.
	 * @model kind="operation"
	 * @generated
	 */
	ColumnMap getParentKeyColumn();

	/**
	 * The column holding the key of the root item of the row.
	 * @model kind="operation"
	 * @generated
	 */
	ColumnMap getRootKeyColumn();

	/**
	 * The column holding the position of the value in its list.
	 * @model kind="operation"
	 * @generated
	 */
	ColumnMap getPositionColumn();

} // ChildTableMap
