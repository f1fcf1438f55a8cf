package com.ibm.team.repository.common.internal.queryast;


/**
 * <!-- begin-user-doc -->
 * A function of values of a row that yields a number.
 * <!-- end-user-doc -->
 *
 * @model
 * @generated
 */
public interface NumericScalarFunction extends ScalarFunction {
} // NumericScalarFunction
