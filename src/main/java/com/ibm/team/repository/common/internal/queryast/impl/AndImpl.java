package com.ibm.team.repository.common.internal.queryast.impl;

import com.ibm.team.repository.common.internal.queryast.And;
import com.ibm.team.repository.common.internal.queryast.Predicate;
import com.ibm.team.repository.common.internal.queryast.QueryastPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>And</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class AndImpl extends PredicateImpl implements And {
	/**
	 * @generated
	 * @ordered
	 */
	protected Predicate left;

	/**
	 * @generated
	 * @ordered
	 */
	protected Predicate right;

	/**
	 * @generated
	 */
	protected AndImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return QueryastPackage.Literals.AND;
	}

	/**
	 * @generated
	 */
	public Predicate getLeft() {
		return left;
	}

	/**
	 * @generated
	 */
	public void setLeft(Predicate newLeft) {
		Predicate oldLeft = left;
		left = newLeft;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryastPackage.AND__LEFT, oldLeft, left));
	}

	/**
	 * @generated
	 */
	public Predicate getRight() {
		return right;
	}

	/**
	 * @generated
	 */
	public void setRight(Predicate newRight) {
		Predicate oldRight = right;
		right = newRight;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryastPackage.AND__RIGHT, oldRight, right));
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case QueryastPackage.AND__LEFT:
				return getLeft();
			case QueryastPackage.AND__RIGHT:
				return getRight();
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
			case QueryastPackage.AND__LEFT:
				setLeft((Predicate) newValue);
				return;
			case QueryastPackage.AND__RIGHT:
				setRight((Predicate) newValue);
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
			case QueryastPackage.AND__LEFT:
				setLeft((Predicate) null);
				return;
			case QueryastPackage.AND__RIGHT:
				setRight((Predicate) null);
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
			case QueryastPackage.AND__LEFT:
				return left != null;
			case QueryastPackage.AND__RIGHT:
				return right != null;
		}
		return super.eIsSet(featureID);
	}


	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		return "(" + getLeft() + " and " + getRight() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

} //AndImpl
