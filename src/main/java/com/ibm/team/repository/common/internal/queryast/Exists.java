package com.ibm.team.repository.common.internal.queryast;


/**
 * <!-- begin-user-doc -->
 * A predicate that holds where a subquery, which may start from another item type, finds rows.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface Exists extends Predicate {
	/**
	 * Returns the value of the '<em><b>Subquery</b></em>' reference: the subquery.
	 * @model
	 * @generated
	 */
	AstQuery getSubquery();

	/**
	 * Sets the value of the '{@link Exists#getSubquery() <em>Subquery</em>}' reference.
	 * @generated
	 */
	void setSubquery(AstQuery value);

} // Exists
