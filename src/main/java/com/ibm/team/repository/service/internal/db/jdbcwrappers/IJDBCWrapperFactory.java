package com.ibm.team.repository.service.internal.db.jdbcwrappers;

import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.rdb.IConnectionLeakWrapper;

import java.sql.Connection;

/**
 * Wraps the connections a connection pool hands out.
 */
public interface IJDBCWrapperFactory {

	/**
	 * @param connection the connection the provider opened
	 * @param provider the provider that opened it
	 * @param creationStart when opening the connection started, in milliseconds since the epoch
	 * @return the connection to pool
	 */
	IConnectionLeakWrapper createConnectionWrapper(Connection connection, IDbProvider provider, long creationStart);
}
