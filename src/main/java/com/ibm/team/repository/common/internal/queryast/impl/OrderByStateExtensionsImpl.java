package com.ibm.team.repository.common.internal.queryast.impl;

import com.ibm.team.repository.common.internal.queryast.OrderByStateExtensions;
import com.ibm.team.repository.common.internal.queryast.QueryDataElement;
import com.ibm.team.repository.common.internal.queryast.QueryastPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>OrderByStateExtensions</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class OrderByStateExtensionsImpl extends OrderByImpl implements OrderByStateExtensions {
	/**
	 * @generated
	 * @ordered
	 */
	protected QueryDataElement key;

	/**
	 * @generated
	 */
	protected OrderByStateExtensionsImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return QueryastPackage.Literals.ORDER_BY_STATE_EXTENSIONS;
	}

	/**
	 * @generated
	 */
	public QueryDataElement getKey() {
		return key;
	}

	/**
	 * @generated
	 */
	public void setKey(QueryDataElement newKey) {
		QueryDataElement oldKey = key;
		key = newKey;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryastPackage.ORDER_BY_STATE_EXTENSIONS__KEY, oldKey, key));
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case QueryastPackage.ORDER_BY_STATE_EXTENSIONS__KEY:
				return getKey();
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
			case QueryastPackage.ORDER_BY_STATE_EXTENSIONS__KEY:
				setKey((QueryDataElement) newValue);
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
			case QueryastPackage.ORDER_BY_STATE_EXTENSIONS__KEY:
				setKey((QueryDataElement) null);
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
			case QueryastPackage.ORDER_BY_STATE_EXTENSIONS__KEY:
				return key != null;
		}
		return super.eIsSet(featureID);
	}

} //OrderByStateExtensionsImpl
