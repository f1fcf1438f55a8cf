package com.ibm.team.repository.common.internal.queryast.impl;

import com.ibm.team.repository.common.internal.queryast.Comparison;
import com.ibm.team.repository.common.internal.queryast.ComparisonOperator;
import com.ibm.team.repository.common.internal.queryast.QueryDataElement;
import com.ibm.team.repository.common.internal.queryast.QueryastPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Comparison</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class ComparisonImpl extends PredicateImpl implements Comparison {
	/**
	 * @generated
	 * @ordered
	 */
	protected QueryDataElement left;

	/**
	 * @generated
	 * @ordered
	 */
	protected static final ComparisonOperator OPERATOR_EDEFAULT = ComparisonOperator.EQ_LITERAL;

	/**
	 * @generated
	 * @ordered
	 */
	protected ComparisonOperator operator = OPERATOR_EDEFAULT;

	/**
	 * @generated
	 * @ordered
	 */
	protected QueryDataElement right;

	/**
	 * @generated
	 */
	protected ComparisonImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return QueryastPackage.Literals.COMPARISON;
	}

	/**
	 * @generated
	 */
	public QueryDataElement getLeft() {
		return left;
	}

	/**
	 * @generated
	 */
	public void setLeft(QueryDataElement newLeft) {
		QueryDataElement oldLeft = left;
		left = newLeft;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryastPackage.COMPARISON__LEFT, oldLeft, left));
	}

	/**
	 * @generated
	 */
	public ComparisonOperator getOperator() {
		return operator;
	}

	/**
	 * @generated
	 */
	public void setOperator(ComparisonOperator newOperator) {
		ComparisonOperator oldOperator = operator;
		operator = newOperator == null ? OPERATOR_EDEFAULT : newOperator;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryastPackage.COMPARISON__OPERATOR, oldOperator, operator));
	}

	/**
	 * @generated
	 */
	public QueryDataElement getRight() {
		return right;
	}

	/**
	 * @generated
	 */
	public void setRight(QueryDataElement newRight) {
		QueryDataElement oldRight = right;
		right = newRight;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryastPackage.COMPARISON__RIGHT, oldRight, right));
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case QueryastPackage.COMPARISON__LEFT:
				return getLeft();
			case QueryastPackage.COMPARISON__OPERATOR:
				return getOperator();
			case QueryastPackage.COMPARISON__RIGHT:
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
			case QueryastPackage.COMPARISON__LEFT:
				setLeft((QueryDataElement) newValue);
				return;
			case QueryastPackage.COMPARISON__OPERATOR:
				setOperator((ComparisonOperator) newValue);
				return;
			case QueryastPackage.COMPARISON__RIGHT:
				setRight((QueryDataElement) newValue);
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
			case QueryastPackage.COMPARISON__LEFT:
				setLeft((QueryDataElement) null);
				return;
			case QueryastPackage.COMPARISON__OPERATOR:
				setOperator(OPERATOR_EDEFAULT);
				return;
			case QueryastPackage.COMPARISON__RIGHT:
				setRight((QueryDataElement) null);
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
			case QueryastPackage.COMPARISON__LEFT:
				return left != null;
			case QueryastPackage.COMPARISON__OPERATOR:
				return operator != OPERATOR_EDEFAULT;
			case QueryastPackage.COMPARISON__RIGHT:
				return right != null;
		}
		return super.eIsSet(featureID);
	}


	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		return getLeft() + (getOperator() == ComparisonOperator.EQ_LITERAL ? " = " : " " + getOperator() + " ") + getRight(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

} //ComparisonImpl
