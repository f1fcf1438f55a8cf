package com.ibm.team.repository.common.internal.queryast.impl;

import com.ibm.team.repository.common.internal.queryast.ElementType;
import com.ibm.team.repository.common.internal.queryast.Literal;
import com.ibm.team.repository.common.internal.queryast.QueryastPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Literal</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class LiteralImpl extends SelectionElementImpl implements Literal {
	/**
	 * @generated
	 * @ordered
	 */
	protected Object value;

	/**
	 * @generated
	 * @ordered
	 */
	protected static final ElementType KIND_EDEFAULT = ElementType.STRING_LITERAL;

	/**
	 * @generated
	 * @ordered
	 */
	protected ElementType kind = KIND_EDEFAULT;

	/**
	 * @generated
	 */
	protected LiteralImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return QueryastPackage.Literals.LITERAL;
	}

	/**
	 * @generated
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * @generated
	 */
	public void setValue(Object newValue) {
		Object oldValue = value;
		value = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryastPackage.LITERAL__VALUE, oldValue, value));
	}

	/**
	 * @generated
	 */
	public ElementType getKind() {
		return kind;
	}

	/**
	 * @generated
	 */
	public void setKind(ElementType newKind) {
		ElementType oldKind = kind;
		kind = newKind == null ? KIND_EDEFAULT : newKind;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryastPackage.LITERAL__KIND, oldKind, kind));
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case QueryastPackage.LITERAL__VALUE:
				return getValue();
			case QueryastPackage.LITERAL__KIND:
				return getKind();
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
			case QueryastPackage.LITERAL__VALUE:
				setValue((Object) newValue);
				return;
			case QueryastPackage.LITERAL__KIND:
				setKind((ElementType) newValue);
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
			case QueryastPackage.LITERAL__VALUE:
				setValue((Object) null);
				return;
			case QueryastPackage.LITERAL__KIND:
				setKind(KIND_EDEFAULT);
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
			case QueryastPackage.LITERAL__VALUE:
				return value != null;
			case QueryastPackage.LITERAL__KIND:
				return kind != KIND_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}


	@Override
	public String toSelectionNameString() {
		return String.valueOf(getValue());
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		return getKind() == ElementType.STRING_LITERAL && getValue() != null ? "'" + getValue() + "'" : String.valueOf(getValue()); //$NON-NLS-1$ //$NON-NLS-2$
	}

} //LiteralImpl
