package com.ibm.team.repository.common.query.ast;

/**
 * A condition on the items of a query, made from fields of the query model.
 */
public interface IPredicate {

	/**
	 * @return a predicate that holds where this one or the given one holds
	 */
	IPredicate _or(IPredicate predicate);

	/**
	 * @return a predicate that holds where this one and the given one hold
	 */
	IPredicate _and(IPredicate predicate);
}
