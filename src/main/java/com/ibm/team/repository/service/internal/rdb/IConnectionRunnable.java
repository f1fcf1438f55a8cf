package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.TeamRepositoryException;

import java.sql.Connection;

/**
 * Work done with a database connection handed out by {@link IConnectionPoolService}.
 *
 * @param <E> the type of the result
 */
public interface IConnectionRunnable<E> {

	E run(Connection connection) throws TeamRepositoryException;
}
