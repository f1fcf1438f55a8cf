package com.ibm.team.repository.common.internal.queryast.impl;

import com.ibm.team.repository.common.internal.queryast.NumericScalarFunction;
import com.ibm.team.repository.common.internal.queryast.QueryastPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>NumericScalarFunction</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class NumericScalarFunctionImpl extends ScalarFunctionImpl implements NumericScalarFunction {
	/**
	 * @generated
	 */
	protected NumericScalarFunctionImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return QueryastPackage.Literals.NUMERIC_SCALAR_FUNCTION;
	}

} //NumericScalarFunctionImpl
