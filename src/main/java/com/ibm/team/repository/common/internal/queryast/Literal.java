package com.ibm.team.repository.common.internal.queryast;

/**
 * A constant value in a query.
 */
public class Literal {

	private final Object value;

	public Literal(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
