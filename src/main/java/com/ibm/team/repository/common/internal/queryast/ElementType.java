package com.ibm.team.repository.common.internal.queryast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * The kinds of value a query element yields.
 * <!-- end-user-doc -->
 * @model
 * @generated
 */
public enum ElementType implements Enumerator {
	/**
	 * A string.
	 * @generated
	 * @ordered
	 */
	STRING_LITERAL(0, "STRING", "STRING"),

	/**
	 * A timestamp.
	 * @generated
	 * @ordered
	 */
	DATE_TIME_LITERAL(1, "DATE_TIME", "DATE_TIME"),

	/**
	 * An integer.
	 * @generated
	 * @ordered
	 */
	INT_LITERAL(2, "INT", "INT"),

	/**
	 * An enumeration value, held as its integer value.
	 * @generated
	 * @ordered
	 */
	ENUMERATION_LITERAL(3, "ENUMERATION", "ENUMERATION"),

	/**
	 * A UUID; references to items yield the item id.
	 * @generated
	 * @ordered
	 */
	UUID_LITERAL(4, "UUID", "UUID"),

	/**
	 * A long integer.
	 * @generated
	 * @ordered
	 */
	LONG_LITERAL(5, "LONG", "LONG"),

	/**
	 * A decimal number.
	 * @generated
	 * @ordered
	 */
	BIG_DECIMAL_LITERAL(6, "BIG_DECIMAL", "BIG_DECIMAL"),

	/**
	 * A boolean.
	 * @generated
	 * @ordered
	 */
	BOOLEAN_LITERAL(7, "BOOLEAN", "BOOLEAN");

	/**
	 * The value of the STRING literal.
	 * @generated
	 */
	public static final int STRING = 0;

	/**
	 * The value of the DATE_TIME literal.
	 * @generated
	 */
	public static final int DATE_TIME = 1;

	/**
	 * The value of the INT literal.
	 * @generated
	 */
	public static final int INT = 2;

	/**
	 * The value of the ENUMERATION literal.
	 * @generated
	 */
	public static final int ENUMERATION = 3;

	/**
	 * The value of the UUID literal.
	 * @generated
	 */
	public static final int UUID = 4;

	/**
	 * The value of the LONG literal.
	 * @generated
	 */
	public static final int LONG = 5;

	/**
	 * The value of the BIG_DECIMAL literal.
	 * @generated
	 */
	public static final int BIG_DECIMAL = 6;

	/**
	 * The value of the BOOLEAN literal.
	 * @generated
	 */
	public static final int BOOLEAN = 7;

	private static final ElementType[] VALUES_ARRAY = new ElementType[] { STRING_LITERAL, DATE_TIME_LITERAL, INT_LITERAL, ENUMERATION_LITERAL, UUID_LITERAL, LONG_LITERAL, BIG_DECIMAL_LITERAL, BOOLEAN_LITERAL };

	/**
	 * A public read-only list of all the literals.
	 * @generated
	 */
	public static final List<ElementType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * @return the literal with the given literal string, or null
	 * @generated
	 */
	public static ElementType get(String literal) {
		for (ElementType result : VALUES_ARRAY) {
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * @return the literal with the given name, or null
	 * @generated
	 */
	public static ElementType getByName(String name) {
		for (ElementType result : VALUES_ARRAY) {
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * @return the literal with the given value, or null
	 * @generated
	 */
	public static ElementType get(int value) {
		switch (value) {
		case STRING: return STRING_LITERAL;
		case DATE_TIME: return DATE_TIME_LITERAL;
		case INT: return INT_LITERAL;
		case ENUMERATION: return ENUMERATION_LITERAL;
		case UUID: return UUID_LITERAL;
		case LONG: return LONG_LITERAL;
		case BIG_DECIMAL: return BIG_DECIMAL_LITERAL;
		case BOOLEAN: return BOOLEAN_LITERAL;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private ElementType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String getLiteral() {
		return literal;
	}

	@Override
	public String toString() {
		return literal;
	}
} //ElementType
