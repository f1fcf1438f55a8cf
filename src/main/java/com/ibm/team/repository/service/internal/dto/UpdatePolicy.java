package com.ibm.team.repository.service.internal.dto;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Update Policy</b></em>'. Name and literal
 * of each value are its constant name; values count from 0 in model order.
 */
public final class UpdatePolicy extends AbstractEnumerator {
	public static final int NO_RESTART = 0;

	public static final int SERVICE_RESTART = 1;

	public static final int FRAMEWORK_RESTART = 2;

	public static final UpdatePolicy NO_RESTART_LITERAL = new UpdatePolicy(NO_RESTART, "NO_RESTART", "NO_RESTART"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final UpdatePolicy SERVICE_RESTART_LITERAL = new UpdatePolicy(SERVICE_RESTART, "SERVICE_RESTART", "SERVICE_RESTART"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final UpdatePolicy FRAMEWORK_RESTART_LITERAL = new UpdatePolicy(FRAMEWORK_RESTART, "FRAMEWORK_RESTART", "FRAMEWORK_RESTART"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final UpdatePolicy[] VALUES_ARRAY =
		new UpdatePolicy[] {
			NO_RESTART_LITERAL,
			SERVICE_RESTART_LITERAL,
			FRAMEWORK_RESTART_LITERAL
		};

	/**
	 * All the enumerators, in model order.
	 */
	public static final List<UpdatePolicy> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the enumerator with the given literal, or null.
	 */
	public static UpdatePolicy get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			UpdatePolicy result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the enumerator with the given name, or null.
	 */
	public static UpdatePolicy getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			UpdatePolicy result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the enumerator with the given value, or null.
	 */
	public static UpdatePolicy get(int value) {
		switch (value) {
			case NO_RESTART: return NO_RESTART_LITERAL;
			case SERVICE_RESTART: return SERVICE_RESTART_LITERAL;
			case FRAMEWORK_RESTART: return FRAMEWORK_RESTART_LITERAL;
		}
		return null;
	}

	private UpdatePolicy(int value, String name, String literal) {
		super(value, name, literal);
	}

} //UpdatePolicy
