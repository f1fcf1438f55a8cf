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

	GT_LITERAL(1, "GT", "GT");

	/**
	 * The value of the EQ literal.
	 * @generated
	 */
	public static final int EQ = 0;

	public static final int GT = 1;

	private static final ComparisonOperator[] VALUES_ARRAY = new ComparisonOperator[] { EQ_LITERAL, GT_LITERAL };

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
