package com.ibm.team.repository.common.internal.queryast.impl;

import com.ibm.team.repository.common.internal.queryast.AggregateFunction;
import com.ibm.team.repository.common.internal.queryast.AggregateFunctionType;
import com.ibm.team.repository.common.internal.queryast.FeaturePath;
import com.ibm.team.repository.common.internal.queryast.QueryastPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>AggregateFunction</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class AggregateFunctionImpl extends SelectionElementImpl implements AggregateFunction {
	/**
	 * @generated
	 * @ordered
	 */
	protected static final AggregateFunctionType FUNCTION_EDEFAULT = AggregateFunctionType.COUNT_LITERAL;

	/**
	 * @generated
	 * @ordered
	 */
	protected AggregateFunctionType function = FUNCTION_EDEFAULT;

	/**
	 * @generated
	 * @ordered
	 */
	protected FeaturePath field;

	/**
	 * @generated
	 */
	protected AggregateFunctionImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return QueryastPackage.Literals.AGGREGATE_FUNCTION;
	}

	/**
	 * @generated
	 */
	public AggregateFunctionType getFunction() {
		return function;
	}

	/**
	 * @generated
	 */
	public void setFunction(AggregateFunctionType newFunction) {
		AggregateFunctionType oldFunction = function;
		function = newFunction == null ? FUNCTION_EDEFAULT : newFunction;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryastPackage.AGGREGATE_FUNCTION__FUNCTION, oldFunction, function));
	}

	/**
	 * @generated
	 */
	public FeaturePath getField() {
		return field;
	}

	/**
	 * @generated
	 */
	public void setField(FeaturePath newField) {
		FeaturePath oldField = field;
		field = newField;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryastPackage.AGGREGATE_FUNCTION__FIELD, oldField, field));
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case QueryastPackage.AGGREGATE_FUNCTION__FUNCTION:
				return getFunction();
			case QueryastPackage.AGGREGATE_FUNCTION__FIELD:
				return getField();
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
			case QueryastPackage.AGGREGATE_FUNCTION__FUNCTION:
				setFunction((AggregateFunctionType) newValue);
				return;
			case QueryastPackage.AGGREGATE_FUNCTION__FIELD:
				setField((FeaturePath) newValue);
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
			case QueryastPackage.AGGREGATE_FUNCTION__FUNCTION:
				setFunction(FUNCTION_EDEFAULT);
				return;
			case QueryastPackage.AGGREGATE_FUNCTION__FIELD:
				setField((FeaturePath) null);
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
			case QueryastPackage.AGGREGATE_FUNCTION__FUNCTION:
				return function != FUNCTION_EDEFAULT;
			case QueryastPackage.AGGREGATE_FUNCTION__FIELD:
				return field != null;
		}
		return super.eIsSet(featureID);
	}


	@Override
	public String toSelectionNameString() {
		return getFunction().getLiteral().toLowerCase() + '(' + (getField() == null ? "*" : getField().getPath()) + ')'; //$NON-NLS-1$
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		return toSelectionNameString();
	}

} //AggregateFunctionImpl
