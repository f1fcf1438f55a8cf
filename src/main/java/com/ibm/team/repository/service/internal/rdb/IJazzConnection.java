package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.service.db.provider.IDbProvider;

import java.sql.Connection;

/**
 * A pooled database connection that knows its provider, when it was created and how long it has
 * not been used.
 */
public interface IJazzConnection extends Connection {

	IDbProvider getProvider();

	/**
	 * @return the time, in milliseconds since the epoch, at which creating the connection started
	 */
	long getCreationStart();

	/**
	 * @return the milliseconds since the connection was last used
	 */
	long idleTime();
}
