package com.ibm.team.repository.common.internal.queryast;


/**
 * <!-- begin-user-doc -->
 * A predicate that holds where another predicate does not.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface Not extends Predicate {
	/**
	 * Returns the value of the '<em><b>Predicate</b></em>' reference: the negated predicate.
	 * @model
	 * @generated
	 */
	Predicate getPredicate();

	/**
	 * Sets the value of the '{@link Not#getPredicate() <em>Predicate</em>}' reference.
	 * @generated
	 */
	void setPredicate(Predicate value);

} // Not
