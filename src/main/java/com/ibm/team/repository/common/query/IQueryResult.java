package com.ibm.team.repository.common.query;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * The rows a query found, read one after the other. Must be closed when no longer read.
 */
public interface IQueryResult {

	/**
	 * @return whether there is another row
	 */
	boolean hasNext() throws TeamRepositoryException;

	/**
	 * Releases what the result holds.
	 */
	void close();
}
