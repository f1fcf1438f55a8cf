/*
 * Keeps an entry's key and value in reflective settings found by feature name on the object's
 * class, and computes the entry hash from the current key on each call, so the hash follows any
 * change of key.
 */
package com.ibm.team.repository.migration.internal.blackboard.impl;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * One named value of an ArbitraryProperties map.
 */
public class ElementPropertyImpl extends EObjectImpl implements BasicEMap.Entry<String, String> {

	public String getKey() {
		return (String) eGet(eClass().getEStructuralFeature("key")); //$NON-NLS-1$
	}

	public void setKey(String key) {
		eSet(eClass().getEStructuralFeature("key"), key); //$NON-NLS-1$
	}

	public String getValue() {
		return (String) eGet(eClass().getEStructuralFeature("value")); //$NON-NLS-1$
	}

	/**
	 * Returns the value it replaces, as a map entry's setValue does.
	 */
	public String setValue(String value) {
		String oldValue = getValue();
		eSet(eClass().getEStructuralFeature("value"), value); //$NON-NLS-1$
		return oldValue;
	}

	public int getHash() {
		String key = getKey();
		// A null key hashes to 0; the key "a" gives "a".hashCode(), which is 97.
		return key == null ? 0 : key.hashCode();
	}

	public void setHash(int hash) {
		// the hash is always the key's
	}
}
