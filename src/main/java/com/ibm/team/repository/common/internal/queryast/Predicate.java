package com.ibm.team.repository.common.internal.queryast;

import com.ibm.team.repository.common.query.ast.IPredicate;

/**
 * A node of the predicate tree of a query. The kinds of node are {@link Comparison}, {@link Or}
 * and {@link Not}.
 */
public abstract class Predicate implements IPredicate {

	public IPredicate _or(IPredicate predicate) {
		return new Or(this, (Predicate) predicate);
	}
}
