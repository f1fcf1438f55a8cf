package com.ibm.team.repository.common.transport.internal.registry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The former names of renamed configuration properties, so that values set under an old name
 * keep working. This project has renamed no property yet, so the table is empty.
 */
public class OldPropertyKeys {

	private static final Map<String, Set<String>> OLD_KEYS = Collections.unmodifiableMap(new HashMap<String, Set<String>>());

	private OldPropertyKeys() {
		// static access only
	}

	/**
	 * @param key a qualified property key
	 * @return the keys the property was known by before, or <code>null</code>
	 */
	public static Set<String> get(String key) {
		return OLD_KEYS.get(key);
	}
}
