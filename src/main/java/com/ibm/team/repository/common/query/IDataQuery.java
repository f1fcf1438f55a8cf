package com.ibm.team.repository.common.query;

import com.ibm.team.repository.common.internal.queryast.impl.AstQueryImpl;
import com.ibm.team.repository.common.query.ast.IField;
import com.ibm.team.repository.common.query.ast.IPredicate;

/**
 * A query for values of fields of the items of a type: each row holds the selected fields, in the
 * order they were selected.
 */
public interface IDataQuery extends IQuery {

	IFactory FACTORY = AstQueryImpl.DATA_QUERY_FACTORY;

	/**
	 * Creates data queries.
	 */
	interface IFactory {

		/**
		 * @return a query over all items of the type of the query model, selecting nothing yet
		 */
		IDataQuery newInstance(IItemQueryModel queryModel);
	}

	/**
	 * Adds the field to the columns of the rows.
	 *
	 * @return this query
	 */
	IDataQuery select(IField field);

	/**
	 * @return a field counting the rows, to select
	 */
	IField count();

	/**
	 * Limits the query to the items the predicate holds for, in place of any filter set before.
	 *
	 * @return this query
	 */
	IDataQuery filter(IPredicate predicate);

	/**
	 * Makes the query return each row once.
	 *
	 * @return this query
	 */
	IDataQuery distinct();
}
