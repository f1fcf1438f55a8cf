package com.ibm.team.repository.common.internal.queryast.impl;

import com.ibm.team.repository.common.internal.queryast.QueryDataElement;
import com.ibm.team.repository.common.internal.queryast.QueryastPackage;
import com.ibm.team.repository.common.internal.queryast.ScalarFunction;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectEList;

import java.util.Collection;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>ScalarFunction</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class ScalarFunctionImpl extends SelectionElementImpl implements ScalarFunction {
	/**
	 * @generated
	 * @ordered
	 */
	protected static final String FUNCTION_EDEFAULT = null;

	/**
	 * @generated
	 * @ordered
	 */
	protected String function = FUNCTION_EDEFAULT;

	/**
	 * @generated
	 * @ordered
	 */
	protected EList<QueryDataElement> arguments;

	/**
	 * @generated
	 */
	protected ScalarFunctionImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return QueryastPackage.Literals.SCALAR_FUNCTION;
	}

	/**
	 * @generated
	 */
	public String getFunction() {
		return function;
	}

	/**
	 * @generated
	 */
	public void setFunction(String newFunction) {
		String oldFunction = function;
		function = newFunction;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryastPackage.SCALAR_FUNCTION__FUNCTION, oldFunction, function));
	}

	/**
	 * @generated
	 */
	public EList<QueryDataElement> getArguments() {
		if (arguments == null) {
			arguments = new EObjectEList<QueryDataElement>(QueryDataElement.class, this, QueryastPackage.SCALAR_FUNCTION__ARGUMENTS);
		}
		return arguments;
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case QueryastPackage.SCALAR_FUNCTION__FUNCTION:
				return getFunction();
			case QueryastPackage.SCALAR_FUNCTION__ARGUMENTS:
				return getArguments();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case QueryastPackage.SCALAR_FUNCTION__FUNCTION:
				setFunction((String) newValue);
				return;
			case QueryastPackage.SCALAR_FUNCTION__ARGUMENTS:
				getArguments().clear();
				getArguments().addAll((Collection<? extends QueryDataElement>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case QueryastPackage.SCALAR_FUNCTION__FUNCTION:
				setFunction(FUNCTION_EDEFAULT);
				return;
			case QueryastPackage.SCALAR_FUNCTION__ARGUMENTS:
				getArguments().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case QueryastPackage.SCALAR_FUNCTION__FUNCTION:
				return FUNCTION_EDEFAULT == null ? function != null : !FUNCTION_EDEFAULT.equals(function);
			case QueryastPackage.SCALAR_FUNCTION__ARGUMENTS:
				return arguments != null && !arguments.isEmpty();
		}
		return super.eIsSet(featureID);
	}


	@Override
	public String toSelectionNameString() {
		StringBuilder b = new StringBuilder(String.valueOf(getFunction())).append('(');
		for (int i = 0; i < getArguments().size(); i++) {
			if (i > 0) {
				b.append(", "); //$NON-NLS-1$
			}
			b.append(getArguments().get(i));
		}
		return b.append(')').toString();
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		return toSelectionNameString();
	}

} //ScalarFunctionImpl
