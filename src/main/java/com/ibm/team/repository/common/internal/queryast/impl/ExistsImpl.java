package com.ibm.team.repository.common.internal.queryast.impl;

import com.ibm.team.repository.common.internal.queryast.AstQuery;
import com.ibm.team.repository.common.internal.queryast.Exists;
import com.ibm.team.repository.common.internal.queryast.QueryastPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Exists</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class ExistsImpl extends PredicateImpl implements Exists {
	/**
	 * @generated
	 * @ordered
	 */
	protected AstQuery subquery;

	/**
	 * @generated
	 */
	protected ExistsImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return QueryastPackage.Literals.EXISTS;
	}

	/**
	 * @generated
	 */
	public AstQuery getSubquery() {
		return subquery;
	}

	/**
	 * @generated
	 */
	public void setSubquery(AstQuery newSubquery) {
		AstQuery oldSubquery = subquery;
		subquery = newSubquery;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryastPackage.EXISTS__SUBQUERY, oldSubquery, subquery));
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case QueryastPackage.EXISTS__SUBQUERY:
				return getSubquery();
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
			case QueryastPackage.EXISTS__SUBQUERY:
				setSubquery((AstQuery) newValue);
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
			case QueryastPackage.EXISTS__SUBQUERY:
				setSubquery((AstQuery) null);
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
			case QueryastPackage.EXISTS__SUBQUERY:
				return subquery != null;
		}
		return super.eIsSet(featureID);
	}


	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		return "exists (" + getSubquery() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}

} //ExistsImpl
