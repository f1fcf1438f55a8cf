package com.ibm.team.repository.common.internal.queryast;

/**
 * A predicate that holds where another predicate does not.
 */
public class Not extends Predicate {

	private final Predicate predicate;

	public Not(Predicate predicate) {
		this.predicate = predicate;
	}

	/**
	 * @return the negated predicate
	 */
	public Predicate getPredicate() {
		return predicate;
	}

	@Override
	public String toString() {
		return "not " + predicate; //$NON-NLS-1$
	}
}
