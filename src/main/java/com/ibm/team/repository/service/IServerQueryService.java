package com.ibm.team.repository.service;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.query.IItemQuery;

/**
 * Runs queries on the repository from server code.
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
}
