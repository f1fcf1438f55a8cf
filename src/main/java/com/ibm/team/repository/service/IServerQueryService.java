package com.ibm.team.repository.service;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.query.IDataQuery;
import com.ibm.team.repository.common.query.IItemQuery;

/**
 * Runs queries on the repository from server code. Queries run in a transaction of their own
 * unless the caller is in one; under read access control they find only items in contexts the
 * current user may read.
 */
public interface IServerQueryService {

	/**
	 * The parameters of a query that takes none.
	 */
	Object[] EMPTY_PARAMETERS = new Object[0];

	/**
	 * Runs an item query with the given parameter values.
	 *
	 * @return the handles of the items found
	 */
	IItemQueryResult queryItems(IItemQuery query, Object[] parameters) throws TeamRepositoryException;

	/**
	 * Runs an item query limited to the items of the given contexts, besides the public context
	 * and the identities of the current user.
	 */
	IItemQueryResult queryItemsInContext(IItemQuery query, Object[] parameters, UUID[] contextIds) throws TeamRepositoryException;

	/**
	 * Runs an item query without read access control.
	 */
	IItemQueryResult queryItemsPermissionsUnAware(IItemQuery query, Object[] parameters) throws TeamRepositoryException;

	/**
	 * Runs an item query in a transaction that reads changes not yet committed.
	 */
	IItemQueryResult uncommittedQueryItems(IItemQuery query, Object[] parameters) throws TeamRepositoryException;

	/**
	 * Runs a data query with the given parameter values.
	 *
	 * @return the rows of the selected values
	 */
	IDataQueryResult queryData(IDataQuery query, Object[] parameters) throws TeamRepositoryException;

	/**
	 * Runs a data query limited to the items of the given contexts, besides the public context and
	 * the identities of the current user.
	 */
	IDataQueryResult queryDataInContext(IDataQuery query, Object[] parameters, UUID[] contextIds) throws TeamRepositoryException;

	/**
	 * Runs a data query in a transaction that reads changes not yet committed.
	 */
	IDataQueryResult uncommittedQueryData(IDataQuery query, Object[] parameters) throws TeamRepositoryException;
}
