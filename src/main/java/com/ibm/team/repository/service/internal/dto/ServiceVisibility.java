package com.ibm.team.repository.service.internal.dto;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Service Visibility</b></em>'. Name and literal
 * of each value are its constant name; values count from 0 in model order.
 */
public final class ServiceVisibility extends AbstractEnumerator {
	public static final int LOCAL = 0;

	public static final int REMOTE = 1;

	public static final ServiceVisibility LOCAL_LITERAL = new ServiceVisibility(LOCAL, "LOCAL", "LOCAL"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final ServiceVisibility REMOTE_LITERAL = new ServiceVisibility(REMOTE, "REMOTE", "REMOTE"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final ServiceVisibility[] VALUES_ARRAY =
		new ServiceVisibility[] {
			LOCAL_LITERAL,
			REMOTE_LITERAL
		};

	/**
	 * All the enumerators, in model order.
	 */
	public static final List<ServiceVisibility> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the enumerator with the given literal, or null.
	 */
	public static ServiceVisibility get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ServiceVisibility result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the enumerator with the given name, or null.
	 */
	public static ServiceVisibility getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ServiceVisibility result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the enumerator with the given value, or null.
	 */
	public static ServiceVisibility get(int value) {
		switch (value) {
			case LOCAL: return LOCAL_LITERAL;
			case REMOTE: return REMOTE_LITERAL;
		}
		return null;
	}

	private ServiceVisibility(int value, String name, String literal) {
		super(value, name, literal);
	}

} //ServiceVisibility
