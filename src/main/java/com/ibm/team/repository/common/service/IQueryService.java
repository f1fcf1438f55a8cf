package com.ibm.team.repository.common.service;

/**
 * The query service of the repository.
 */
public interface IQueryService {

	/**
	 * The parameters of a query that takes none.
	 */
	Object[] EMPTY_PARAMETERS = new Object[0];
}
