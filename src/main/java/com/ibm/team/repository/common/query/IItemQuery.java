package com.ibm.team.repository.common.query;

import com.ibm.team.repository.common.internal.queryast.AstQuery;
import com.ibm.team.repository.common.query.ast.IPredicate;

/**
 * A query for the items of a type.
 */
public interface IItemQuery {

	IFactory FACTORY = AstQuery.FACTORY;

	/**
	 * Creates item queries.
	 */
	interface IFactory {

		/**
		 * @return a query for all items of the type of the query model
		 */
		IItemQuery newInstance(IItemQueryModel queryModel);
	}

	IItemQueryModel getQueryModel();

	/**
	 * Limits the query to the items the predicate holds for, in place of any filter set before.
	 *
	 * @return this query
	 */
	IItemQuery filter(IPredicate predicate);

	/**
	 * @return a predicate that holds where the given one does not
	 */
	IPredicate not(IPredicate predicate);
}
