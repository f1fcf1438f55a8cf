package com.ibm.team.repository.service.internal.rdbmap;

import java.util.List;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Multivalued Feature Map</b></em>': maps a
 * many-valued feature to a child table.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface MultivaluedFeatureMap extends FeatureMap {
	/**
	 * Returns the value of the '<em><b>Owning Relationship</b></em>' reference: the join from the
	 * parent table to the child table.
	 * @return the value of the '<em>Owning Relationship</em>' reference.
	 * @see #setOwningRelationship(Relationship)
	 * @model required="true"
	 * @generated
	 */
	Relationship getOwningRelationship();

	/**
	 * Sets the value of the '{@link MultivaluedFeatureMap#getOwningRelationship <em>Owning Relationship</em>}' reference.
	 * @param value the new value of the '<em>Owning Relationship</em>' reference.
	 * @see #getOwningRelationship()
	 * @generated
	 */
	void setOwningRelationship(Relationship value);

	/**
	 * Returns the value of the '<em><b>Child Table Map</b></em>' containment reference.
	 * It is bidirectional and its opposite is '{@link ChildTableMap#getFeatureMap <em>Feature Map</em>}'.
	 * @return the value of the '<em>Child Table Map</em>' containment reference.
	 * @see #setChildTableMap(ChildTableMap)
	 * @model opposite="featureMap" containment="true"
	 * @generated
	 */
	ChildTableMap getChildTableMap();

	/**
	 * Sets the value of the '{@link MultivaluedFeatureMap#getChildTableMap <em>Child Table Map</em>}' containment reference.
	 * @param value the new value of the '<em>Child Table Map</em>' containment reference.
	 * @see #getChildTableMap()
	 * @generated
	 */
	void setChildTableMap(ChildTableMap value);

	/**
	 * @model kind="operation"
	 * @generated
	 */
	TableMap getParentTableMap();

	/**
	 * @model kind="operation"
	 * @generated
	 */
	List<? extends ColumnMap> getParentJoinColumns();

	/**
	 * @model kind="operation"
	 * @generated
	 */
	ColumnMap getRootJoinColumn();

	/**
	 * @model kind="operation"
	 * @generated
	 */
	ColumnMap getPositionColumn();

	/**
	 * @model kind="operation"
	 * @generated
	 */
	boolean isOrdered();

} // MultivaluedFeatureMap
