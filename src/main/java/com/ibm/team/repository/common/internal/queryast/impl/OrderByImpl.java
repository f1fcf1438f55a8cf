package com.ibm.team.repository.common.internal.queryast.impl;

import com.ibm.team.repository.common.internal.queryast.FeaturePath;
import com.ibm.team.repository.common.internal.queryast.OrderBy;
import com.ibm.team.repository.common.internal.queryast.QueryastPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>OrderBy</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class OrderByImpl extends MinimalEObjectImpl.Container implements OrderBy {
	/**
	 * @generated
	 * @ordered
	 */
	protected FeaturePath field;

	/**
	 * @generated
	 * @ordered
	 */
	protected static final boolean ASC_EDEFAULT = false;

	/**
	 * @generated
	 * @ordered
	 */
	protected boolean asc = ASC_EDEFAULT;

	/**
	 * @generated
	 * @ordered
	 */
	protected static final boolean USE_LOCALE_EDEFAULT = false;

	/**
	 * @generated
	 * @ordered
	 */
	protected boolean useLocale = USE_LOCALE_EDEFAULT;

	/**
	 * @generated
	 */
	protected OrderByImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return QueryastPackage.Literals.ORDER_BY;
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
			eNotify(new ENotificationImpl(this, Notification.SET, QueryastPackage.ORDER_BY__FIELD, oldField, field));
	}

	/**
	 * @generated
	 */
	public boolean isAsc() {
		return asc;
	}

	/**
	 * @generated
	 */
	public void setAsc(boolean newAsc) {
		boolean oldAsc = asc;
		asc = newAsc;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryastPackage.ORDER_BY__ASC, oldAsc, asc));
	}

	/**
	 * @generated
	 */
	public boolean isUseLocale() {
		return useLocale;
	}

	/**
	 * @generated
	 */
	public void setUseLocale(boolean newUseLocale) {
		boolean oldUseLocale = useLocale;
		useLocale = newUseLocale;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryastPackage.ORDER_BY__USE_LOCALE, oldUseLocale, useLocale));
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case QueryastPackage.ORDER_BY__FIELD:
				return getField();
			case QueryastPackage.ORDER_BY__ASC:
				return isAsc();
			case QueryastPackage.ORDER_BY__USE_LOCALE:
				return isUseLocale();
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
			case QueryastPackage.ORDER_BY__FIELD:
				setField((FeaturePath) newValue);
				return;
			case QueryastPackage.ORDER_BY__ASC:
				setAsc((Boolean) newValue);
				return;
			case QueryastPackage.ORDER_BY__USE_LOCALE:
				setUseLocale((Boolean) newValue);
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
			case QueryastPackage.ORDER_BY__FIELD:
				setField((FeaturePath) null);
				return;
			case QueryastPackage.ORDER_BY__ASC:
				setAsc(ASC_EDEFAULT);
				return;
			case QueryastPackage.ORDER_BY__USE_LOCALE:
				setUseLocale(USE_LOCALE_EDEFAULT);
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
			case QueryastPackage.ORDER_BY__FIELD:
				return field != null;
			case QueryastPackage.ORDER_BY__ASC:
				return asc != ASC_EDEFAULT;
			case QueryastPackage.ORDER_BY__USE_LOCALE:
				return useLocale != USE_LOCALE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}


	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		return getField() + (isAsc() ? " asc" : " desc"); //$NON-NLS-1$ //$NON-NLS-2$
	}

} //OrderByImpl
