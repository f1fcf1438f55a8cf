package com.ibm.team.repository.common.internal.queryast;

import com.ibm.team.repository.common.query.ast.IField;


/**
 * <!-- begin-user-doc -->
 * A function over the rows of a group, or of the whole result.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface AggregateFunction extends SelectionElement, IField {
	/**
	 * Returns the value of the '<em><b>Function</b></em>' attribute: the function.
	 * @model
	 * @generated
	 */
	AggregateFunctionType getFunction();

	/**
	 * Sets the value of the '{@link AggregateFunction#getFunction() <em>Function</em>}' attribute.
	 * @generated
	 */
	void setFunction(AggregateFunctionType value);

	/**
	 * Returns the value of the '<em><b>Field</b></em>' reference: the field the function takes, or null to count rows.
	 * @model
	 * @generated
	 */
	FeaturePath getField();

	/**
	 * Sets the value of the '{@link AggregateFunction#getField() <em>Field</em>}' reference.
	 * @generated
	 */
	void setField(FeaturePath value);

} // AggregateFunction
