package com.ibm.team.repository.common.internal.queryast;


/**
 * <!-- begin-user-doc -->
 * A predicate that holds where both of two predicates hold.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface And extends Predicate {
	/**
	 * Returns the value of the '<em><b>Left</b></em>' reference: the first predicate.
	 * @model
	 * @generated
	 */
	Predicate getLeft();

	/**
	 * Sets the value of the '{@link And#getLeft() <em>Left</em>}' reference.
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
	 * Sets the value of the '{@link And#getRight() <em>Right</em>}' reference.
	 * @generated
	 */
	void setRight(Predicate value);

} // And
