package com.ibm.team.repository.common.internal.queryast;

/**
 * A predicate comparing a field with a value: <code>field operator value</code>.
 */
public class Comparison extends Predicate {

	/**
	 * The ways a field is compared with a value.
	 */
	public enum Operator {
		/** the field equals the value */
		EQ
	}

	private final FeaturePath field;

	private final Operator operator;

	private final Literal value;

	public Comparison(FeaturePath field, Operator operator, Literal value) {
		this.field = field;
		this.operator = operator;
		this.value = value;
	}

	public FeaturePath getField() {
		return field;
	}

	public Operator getOperator() {
		return operator;
	}

	public Literal getValue() {
		return value;
	}

	@Override
	public String toString() {
		return field + " " + operator + " " + value; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
