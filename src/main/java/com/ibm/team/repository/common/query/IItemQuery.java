package com.ibm.team.repository.common.query;

import com.ibm.team.repository.common.internal.queryast.impl.AstQueryImpl;
import com.ibm.team.repository.common.query.ast.IIntegerInputArg;
import com.ibm.team.repository.common.query.ast.IPredicate;

/**
 * A query for the items of a type.
 */
public interface IItemQuery extends IQuery {

	IFactory FACTORY = AstQueryImpl.ITEM_QUERY_FACTORY;

	/**
	 * Creates item queries.
	 */
	interface IFactory {

		/**
		 * @return a query for all items of the type of the query model
		 */
		IItemQuery newInstance(IItemQueryModel queryModel);
	}

	/**
	 * Limits the query to the items the predicate holds for, in place of any filter set before.
	 *
	 * @return this query
	 */
	IItemQuery filter(IPredicate predicate);

	/**
	 * Creates an integer argument of the query, numbered with the string arguments.
	 *
	 * @return the new argument
	 */
	IIntegerInputArg newIntegerArg();
}
