package com.ibm.team.repository.common.internal.queryast;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A function of values of a row.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface ScalarFunction extends SelectionElement {
	/**
	 * Returns the value of the '<em><b>Function</b></em>' attribute: the name of the function.
	 * @model
	 * @generated
	 */
	String getFunction();

	/**
	 * Sets the value of the '{@link ScalarFunction#getFunction() <em>Function</em>}' attribute.
	 * @generated
	 */
	void setFunction(String value);

	/**
	 * Returns the value of the '<em><b>Arguments</b></em>' reference list: the arguments of the function.
	 * @model
	 * @generated
	 */
	EList<QueryDataElement> getArguments();

} // ScalarFunction
