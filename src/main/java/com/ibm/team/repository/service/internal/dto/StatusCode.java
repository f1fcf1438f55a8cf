package com.ibm.team.repository.service.internal.dto;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Status Code</b></em>'. Name and literal
 * of each value are its constant name; values count from 0 in model order.
 */
public final class StatusCode extends AbstractEnumerator {
	public static final int ERROR = 0;

	public static final int OK = 1;

	public static final int WARNING = 2;

	public static final StatusCode ERROR_LITERAL = new StatusCode(ERROR, "ERROR", "ERROR"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final StatusCode OK_LITERAL = new StatusCode(OK, "OK", "OK"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final StatusCode WARNING_LITERAL = new StatusCode(WARNING, "WARNING", "WARNING"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final StatusCode[] VALUES_ARRAY =
		new StatusCode[] {
			ERROR_LITERAL,
			OK_LITERAL,
			WARNING_LITERAL
		};

	/**
	 * All the enumerators, in model order.
	 */
	public static final List<StatusCode> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the enumerator with the given literal, or null.
	 */
	public static StatusCode get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			StatusCode result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the enumerator with the given name, or null.
	 */
	public static StatusCode getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			StatusCode result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the enumerator with the given value, or null.
	 */
	public static StatusCode get(int value) {
		switch (value) {
			case ERROR: return ERROR_LITERAL;
			case OK: return OK_LITERAL;
			case WARNING: return WARNING_LITERAL;
		}
		return null;
	}

	private StatusCode(int value, String name, String literal) {
		super(value, name, literal);
	}

} //StatusCode
