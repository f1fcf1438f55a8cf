package com.ibm.team.repository.common.internal.queryast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * The ways a comparison compares its two operands.
 * <!-- end-user-doc -->
 * @model
 * @generated
 */
public enum ComparisonOperator implements Enumerator {
	/**
	 * The operands are equal.
	 * @generated
	 * @ordered
	 */
	EQ_LITERAL(0, "EQ", "EQ"),

	/**
	 * The left operand matches the SQL LIKE pattern of the right one.
	 * @generated NOT
	 * @ordered
	 */
	LIKE_LITERAL(1, "LIKE", "LIKE"),

	/**
	 * The left operand is less than or equal to the right one.
	 */
	LT_OR_EQ_LITERAL(2, "LT_OR_EQ", "LT_OR_EQ"),

	/**
	 * The left operand is greater than the right one.
	 */
	GT_LITERAL(3, "GT", "GT");

	/**
	 * The value of the EQ literal.
	 * @generated
	 */
	public static final int EQ = 0;

	/**
	 * The value of the LIKE literal.
	 * @generated NOT
	 */
	public static final int LIKE = 1;

	public static final int LT_OR_EQ = 2;

	public static final int GT = 3;

	private static final ComparisonOperator[] VALUES_ARRAY = new ComparisonOperator[] { EQ_LITERAL, LIKE_LITERAL, LT_OR_EQ_LITERAL, GT_LITERAL };

	/**
	 * A public read-only list of all the literals.
	 * @generated
	 */
	public static final List<ComparisonOperator> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * @return the literal with the given literal string, or null
	 * @generated
	 */
	public static ComparisonOperator get(String literal) {
		for (ComparisonOperator result : VALUES_ARRAY) {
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
	public static ComparisonOperator getByName(String name) {
		for (ComparisonOperator result : VALUES_ARRAY) {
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
	public static ComparisonOperator get(int value) {
		switch (value) {
		case EQ: return EQ_LITERAL;
		case LIKE: return LIKE_LITERAL;
		case LT_OR_EQ: return LT_OR_EQ_LITERAL;
		case GT: return GT_LITERAL;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private ComparisonOperator(int value, String name, String literal) {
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
} //ComparisonOperator
