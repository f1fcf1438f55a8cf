package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Lets the database services set the database state directly, for example while the tables are
 * being dropped and created again.
 */
public interface IInternalDatabaseStateService {

	/**
	 * Publishes whether the database exists, and in a cluster tells the other nodes when this
	 * changes it.
	 */
	void setDatabaseState(boolean databaseExists) throws TeamRepositoryException;
}
