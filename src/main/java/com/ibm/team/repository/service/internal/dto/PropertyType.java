package com.ibm.team.repository.service.internal.dto;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Property Type</b></em>'. Name and literal
 * of each value are its constant name; values count from 0 in model order.
 */
public final class PropertyType extends AbstractEnumerator {
	public static final int STRING = 0;

	public static final int INTEGER = 1;

	public static final int LONG = 2;

	public static final int BOOLEAN = 3;

	public static final PropertyType STRING_LITERAL = new PropertyType(STRING, "STRING", "STRING"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final PropertyType INTEGER_LITERAL = new PropertyType(INTEGER, "INTEGER", "INTEGER"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final PropertyType LONG_LITERAL = new PropertyType(LONG, "LONG", "LONG"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final PropertyType BOOLEAN_LITERAL = new PropertyType(BOOLEAN, "BOOLEAN", "BOOLEAN"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final PropertyType[] VALUES_ARRAY =
		new PropertyType[] {
			STRING_LITERAL,
			INTEGER_LITERAL,
			LONG_LITERAL,
			BOOLEAN_LITERAL
		};

	/**
	 * All the enumerators, in model order.
	 */
	public static final List<PropertyType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the enumerator with the given literal, or null.
	 */
	public static PropertyType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			PropertyType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the enumerator with the given name, or null.
	 */
	public static PropertyType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			PropertyType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the enumerator with the given value, or null.
	 */
	public static PropertyType get(int value) {
		switch (value) {
			case STRING: return STRING_LITERAL;
			case INTEGER: return INTEGER_LITERAL;
			case LONG: return LONG_LITERAL;
			case BOOLEAN: return BOOLEAN_LITERAL;
		}
		return null;
	}

	private PropertyType(int value, String name, String literal) {
		super(value, name, literal);
	}

} //PropertyType
