package com.ibm.team.repository.common.internal.queryast.impl;

import com.ibm.team.repository.common.internal.queryast.FeaturePath;

/**
 * A predicate that holds where the key/value rows of a many-valued feature hold a row of the key
 * and the value.
 */
public class KeyValueComparisonImpl extends PredicateImpl {

	private final FeaturePath field;
	private final String key;
	private final String value;

	KeyValueComparisonImpl(FeaturePath field, String key, String value) {
		this.field = field;
		this.key = key;
		this.value = value;
	}

	public FeaturePath getField() {
		return field;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
