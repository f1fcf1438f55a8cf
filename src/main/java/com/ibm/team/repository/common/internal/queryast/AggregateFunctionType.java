package com.ibm.team.repository.common.internal.queryast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * The aggregate functions a data query may select.
 * <!-- end-user-doc -->
 * @model
 * @generated
 */
public enum AggregateFunctionType implements Enumerator {
	/**
	 * The number of rows, or of values of the field.
	 * @generated
	 * @ordered
	 */
	COUNT_LITERAL(0, "COUNT", "COUNT"),

	/**
	 * The sum of the values of the field.
	 * @generated
	 * @ordered
	 */
	SUM_LITERAL(1, "SUM", "SUM"),

	/**
	 * The smallest value of the field.
	 * @generated
	 * @ordered
	 */
	MIN_LITERAL(2, "MIN", "MIN"),

	/**
	 * The largest value of the field.
	 * @generated
	 * @ordered
	 */
	MAX_LITERAL(3, "MAX", "MAX"),

	/**
	 * The average of the values of the field.
	 * @generated
	 * @ordered
	 */
	AVG_LITERAL(4, "AVG", "AVG");

	/**
	 * The value of the COUNT literal.
	 * @generated
	 */
	public static final int COUNT = 0;

	/**
	 * The value of the SUM literal.
	 * @generated
	 */
	public static final int SUM = 1;

	/**
	 * The value of the MIN literal.
	 * @generated
	 */
	public static final int MIN = 2;

	/**
	 * The value of the MAX literal.
	 * @generated
	 */
	public static final int MAX = 3;

	/**
	 * The value of the AVG literal.
	 * @generated
	 */
	public static final int AVG = 4;

	private static final AggregateFunctionType[] VALUES_ARRAY = new AggregateFunctionType[] { COUNT_LITERAL, SUM_LITERAL, MIN_LITERAL, MAX_LITERAL, AVG_LITERAL };

	/**
	 * A public read-only list of all the literals.
	 * @generated
	 */
	public static final List<AggregateFunctionType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * @return the literal with the given literal string, or null
	 * @generated
	 */
	public static AggregateFunctionType get(String literal) {
		for (AggregateFunctionType result : VALUES_ARRAY) {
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
	public static AggregateFunctionType getByName(String name) {
		for (AggregateFunctionType result : VALUES_ARRAY) {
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
	public static AggregateFunctionType get(int value) {
		switch (value) {
		case COUNT: return COUNT_LITERAL;
		case SUM: return SUM_LITERAL;
		case MIN: return MIN_LITERAL;
		case MAX: return MAX_LITERAL;
		case AVG: return AVG_LITERAL;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private AggregateFunctionType(int value, String name, String literal) {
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
} //AggregateFunctionType
