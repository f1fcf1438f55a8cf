package com.ibm.team.repository.service.internal.dto;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Counter Type</b></em>'. Name and literal
 * of each value are its constant name; values count from 0 in model order.
 */
public final class CounterType extends AbstractEnumerator {
	public static final int RANGE = 0;

	public static final int SCALAR = 1;

	public static final CounterType RANGE_LITERAL = new CounterType(RANGE, "RANGE", "RANGE"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final CounterType SCALAR_LITERAL = new CounterType(SCALAR, "SCALAR", "SCALAR"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final CounterType[] VALUES_ARRAY =
		new CounterType[] {
			RANGE_LITERAL,
			SCALAR_LITERAL
		};

	/**
	 * All the enumerators, in model order.
	 */
	public static final List<CounterType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the enumerator with the given literal, or null.
	 */
	public static CounterType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			CounterType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the enumerator with the given name, or null.
	 */
	public static CounterType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			CounterType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the enumerator with the given value, or null.
	 */
	public static CounterType get(int value) {
		switch (value) {
			case RANGE: return RANGE_LITERAL;
			case SCALAR: return SCALAR_LITERAL;
		}
		return null;
	}

	private CounterType(int value, String name, String literal) {
		super(value, name, literal);
	}

} //CounterType
