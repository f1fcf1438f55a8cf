package com.ibm.team.repository.service.internal.dto;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Access Policy</b></em>'. Name and literal
 * of each value are its constant name; values count from 0 in model order.
 */
public final class AccessPolicy extends AbstractEnumerator {
	public static final int OPEN = 0;

	public static final int RESTRICTED = 1;

	public static final int SENSITIVE = 2;

	public static final AccessPolicy OPEN_LITERAL = new AccessPolicy(OPEN, "OPEN", "OPEN"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final AccessPolicy RESTRICTED_LITERAL = new AccessPolicy(RESTRICTED, "RESTRICTED", "RESTRICTED"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final AccessPolicy SENSITIVE_LITERAL = new AccessPolicy(SENSITIVE, "SENSITIVE", "SENSITIVE"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final AccessPolicy[] VALUES_ARRAY =
		new AccessPolicy[] {
			OPEN_LITERAL,
			RESTRICTED_LITERAL,
			SENSITIVE_LITERAL
		};

	/**
	 * All the enumerators, in model order.
	 */
	public static final List<AccessPolicy> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the enumerator with the given literal, or null.
	 */
	public static AccessPolicy get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			AccessPolicy result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the enumerator with the given name, or null.
	 */
	public static AccessPolicy getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			AccessPolicy result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the enumerator with the given value, or null.
	 */
	public static AccessPolicy get(int value) {
		switch (value) {
			case OPEN: return OPEN_LITERAL;
			case RESTRICTED: return RESTRICTED_LITERAL;
			case SENSITIVE: return SENSITIVE_LITERAL;
		}
		return null;
	}

	private AccessPolicy(int value, String name, String literal) {
		super(value, name, literal);
	}

} //AccessPolicy
