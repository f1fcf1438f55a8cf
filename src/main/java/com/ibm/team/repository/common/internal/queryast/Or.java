package com.ibm.team.repository.common.internal.queryast;

/**
 * A predicate that holds where either of two predicates holds.
 */
public class Or extends Predicate {

	private final Predicate left;

	private final Predicate right;

	public Or(Predicate left, Predicate right) {
		this.left = left;
		this.right = right;
	}

	public Predicate getLeft() {
		return left;
	}

	public Predicate getRight() {
		return right;
	}

	@Override
	public String toString() {
		return "(" + left + " or " + right + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
