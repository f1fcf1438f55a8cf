/*
 * Stores a key and a value string in plain fields: the setters assign without EMF notifications or
 * set-state bits, and the reflective switches map the two feature ids to these accessors. Whether
 * a feature is set follows only from its value being non-null.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.StringExtension;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>StringExtension</b></em>'.
 */
public class StringExtensionImpl extends HelperImpl implements StringExtension {
	protected String key;

	protected String value;

	protected StringExtensionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.STRING_EXTENSION;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String newKey) {
		key = newKey;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String newValue) {
		value = newValue;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case RepositoryPackage.STRING_EXTENSION__KEY:
				return getKey();
			case RepositoryPackage.STRING_EXTENSION__VALUE:
				return getValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case RepositoryPackage.STRING_EXTENSION__KEY:
				// A value that is not a String throws ClassCastException.
				setKey((String) newValue);
				return;
			case RepositoryPackage.STRING_EXTENSION__VALUE:
				setValue((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case RepositoryPackage.STRING_EXTENSION__KEY:
				// Unsetting just stores null, so eIsSet then reports false; there is no separate
				// default value.
				setKey(null);
				return;
			case RepositoryPackage.STRING_EXTENSION__VALUE:
				setValue(null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case RepositoryPackage.STRING_EXTENSION__KEY:
				// Any non-null key counts as set, and setKey(null) makes it unset again.
				return key != null;
			case RepositoryPackage.STRING_EXTENSION__VALUE:
				return value != null;
		}
		return super.eIsSet(featureID);
	}
}
