package com.ibm.team.repository.common.internal.queryast;


/**
 * <!-- begin-user-doc -->
 * A value the database supplies rather than a row.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface PseudoVariable extends SelectionElement {
	/**
	 * Returns the value of the '<em><b>Name</b></em>' attribute: the name of the value.
	 * @model
	 * @generated
	 */
	String getName();

	/**
	 * Sets the value of the '{@link PseudoVariable#getName() <em>Name</em>}' attribute.
	 * @generated
	 */
	void setName(String value);

} // PseudoVariable
