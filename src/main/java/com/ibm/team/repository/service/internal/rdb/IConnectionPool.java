package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.sql.Connection;

/**
 * A pool of database connections. A connection taken with {@link #getConnection()} goes back with
 * {@link #releaseConnection(Connection)}, or with {@link #discardConnection(Connection)} when it
 * must not be used again.
 */
public interface IConnectionPool {

	Connection getConnection() throws TeamRepositoryException;

	void releaseConnection(Connection connection);

	void discardConnection(Connection connection) throws InternalRepositoryException;

	/**
	 * Closes the pooled connections; the pool is not used afterwards.
	 */
	void close();

	/**
	 * @return how long connections are kept in the pool, in milliseconds
	 */
	long getIdleTime();

	void setIdleTime(long ms);

	/**
	 * @return the database location without user or password, fit for logs
	 */
	String getLoggableDatabaseLocation();
}
