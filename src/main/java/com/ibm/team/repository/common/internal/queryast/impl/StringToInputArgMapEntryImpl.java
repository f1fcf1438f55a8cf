package com.ibm.team.repository.common.internal.queryast.impl;

import com.ibm.team.repository.common.internal.queryast.InputArg;
import com.ibm.team.repository.common.internal.queryast.QueryastPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>StringToInputArgMapEntry</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class StringToInputArgMapEntryImpl extends MinimalEObjectImpl.Container implements BasicEMap.Entry<String, InputArg> {
	/**
	 * @generated
	 * @ordered
	 */
	protected static final String KEY_EDEFAULT = null;

	/**
	 * @generated
	 * @ordered
	 */
	protected String key = KEY_EDEFAULT;

	/**
	 * @generated
	 * @ordered
	 */
	protected InputArg value;

	/**
	 * @generated
	 */
	protected int hash = -1;

	/**
	 * @generated
	 */
	protected StringToInputArgMapEntryImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return QueryastPackage.Literals.STRING_TO_INPUT_ARG_MAP_ENTRY;
	}

	/**
	 * @generated
	 */
	public String getTypedKey() {
		return key;
	}

	/**
	 * @generated
	 */
	public void setTypedKey(String newKey) {
		String oldKey = key;
		key = newKey;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryastPackage.STRING_TO_INPUT_ARG_MAP_ENTRY__KEY, oldKey, key));
	}

	/**
	 * @generated
	 */
	public InputArg getTypedValue() {
		return value;
	}

	/**
	 * @generated
	 */
	public void setTypedValue(InputArg newValue) {
		InputArg oldValue = value;
		value = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, QueryastPackage.STRING_TO_INPUT_ARG_MAP_ENTRY__VALUE, oldValue, value));
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case QueryastPackage.STRING_TO_INPUT_ARG_MAP_ENTRY__KEY:
				return getTypedKey();
			case QueryastPackage.STRING_TO_INPUT_ARG_MAP_ENTRY__VALUE:
				return getTypedValue();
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
			case QueryastPackage.STRING_TO_INPUT_ARG_MAP_ENTRY__KEY:
				setTypedKey((String) newValue);
				return;
			case QueryastPackage.STRING_TO_INPUT_ARG_MAP_ENTRY__VALUE:
				setTypedValue((InputArg) newValue);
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
			case QueryastPackage.STRING_TO_INPUT_ARG_MAP_ENTRY__KEY:
				setTypedKey(KEY_EDEFAULT);
				return;
			case QueryastPackage.STRING_TO_INPUT_ARG_MAP_ENTRY__VALUE:
				setTypedValue((InputArg) null);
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
			case QueryastPackage.STRING_TO_INPUT_ARG_MAP_ENTRY__KEY:
				return KEY_EDEFAULT == null ? key != null : !KEY_EDEFAULT.equals(key);
			case QueryastPackage.STRING_TO_INPUT_ARG_MAP_ENTRY__VALUE:
				return value != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * @generated
	 */
	public int getHash() {
		if (hash == -1) {
			Object theKey = getKey();
			hash = (theKey == null ? 0 : theKey.hashCode());
		}
		return hash;
	}

	/**
	 * @generated
	 */
	public void setHash(int hash) {
		this.hash = hash;
	}

	/**
	 * @generated
	 */
	public String getKey() {
		return getTypedKey();
	}

	/**
	 * @generated
	 */
	public void setKey(String key) {
		setTypedKey(key);
	}

	/**
	 * @generated
	 */
	public InputArg getValue() {
		return getTypedValue();
	}

	/**
	 * @generated
	 */
	public InputArg setValue(InputArg value) {
		InputArg oldValue = getValue();
		setTypedValue(value);
		return oldValue;
	}

	/**
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	public EMap<String, InputArg> getEMap() {
		EObject container = eContainer();
		return container == null ? null : (EMap<String, InputArg>) container.eGet(eContainmentFeature());
	}

} //StringToInputArgMapEntryImpl
