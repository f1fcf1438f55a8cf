package com.ibm.team.repository.common.internal.queryast;


/**
 * <!-- begin-user-doc -->
 * A predicate that holds where either of two predicates holds.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface Or extends Predicate {
	/**
	 * Returns the value of the '<em><b>Left</b></em>' reference: the first predicate.
	 * @model
	 * @generated
	 */
	Predicate getLeft();

	/**
	 * Sets the value of the '{@link Or#getLeft() <em>Left</em>}' reference.
	 * @generated
	 */
	void setLeft(Predicate value);

	/**
	 * Returns the value of the '<em><b>Right</b></em>' reference: the second predicate.
	 * @model
	 * @generated
	 */
	Predicate getRight();

	/**
	 * Sets the value of the '{@link Or#getRight() <em>Right</em>}' reference.
	 * @generated
	 */
	void setRight(Predicate value);

} // Or
