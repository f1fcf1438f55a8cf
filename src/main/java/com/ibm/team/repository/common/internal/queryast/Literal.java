package com.ibm.team.repository.common.internal.queryast;


/**
 * <!-- begin-user-doc -->
 * A constant value in a query.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface Literal extends SelectionElement {
	/**
	 * Returns the value of the '<em><b>Value</b></em>' attribute: the value.
	 * @model
	 * @generated
	 */
	Object getValue();

	/**
	 * Sets the value of the '{@link Literal#getValue() <em>Value</em>}' attribute.
	 * @generated
	 */
	void setValue(Object value);

	/**
	 * Returns the value of the '<em><b>Kind</b></em>' attribute: the kind of the value.
	 * @model
	 * @generated
	 */
	ElementType getKind();

	/**
	 * Sets the value of the '{@link Literal#getKind() <em>Kind</em>}' attribute.
	 * @generated
	 */
	void setKind(ElementType value);

} // Literal
