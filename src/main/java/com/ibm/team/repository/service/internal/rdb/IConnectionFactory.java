package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Creates the connections of a connection pool.
 *
 * @param <C> the type of connection created
 */
public interface IConnectionFactory<C> {

	C createConnection() throws TeamRepositoryException;

	/**
	 * @return the database location without user or password, fit for logs
	 */
	String getLoggableDatabaseLocation();

	/**
	 * Releases what the factory holds on the database; called when the pool closes.
	 */
	void close();
}
