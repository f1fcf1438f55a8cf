package com.ibm.team.repository.common.internal.queryast;


/**
 * <!-- begin-user-doc -->
 * A predicate comparing two values: <code>left operator right</code>.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface Comparison extends Predicate {
	/**
	 * Returns the value of the '<em><b>Left</b></em>' reference: the first value.
	 * @model
	 * @generated
	 */
	QueryDataElement getLeft();

	/**
	 * Sets the value of the '{@link Comparison#getLeft() <em>Left</em>}' reference.
	 * @generated
	 */
	void setLeft(QueryDataElement value);

	/**
	 * Returns the value of the '<em><b>Operator</b></em>' attribute: how the values are compared.
	 * @model
	 * @generated
	 */
	ComparisonOperator getOperator();

	/**
	 * Sets the value of the '{@link Comparison#getOperator() <em>Operator</em>}' attribute.
	 * @generated
	 */
	void setOperator(ComparisonOperator value);

	/**
	 * Returns the value of the '<em><b>Right</b></em>' reference: the second value.
	 * @model
	 * @generated
	 */
	QueryDataElement getRight();

	/**
	 * Sets the value of the '{@link Comparison#getRight() <em>Right</em>}' reference.
	 * @generated
	 */
	void setRight(QueryDataElement value);

} // Comparison
