package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.concurrent.CountDownLatch;

import org.eclipse.core.runtime.IStatus;

/**
 * Creates the repository tables. Each method returns a latch that opens once the database state
 * has been refreshed for the new tables.
 */
public interface IDatabaseCreationService {

	/**
	 * Creates the tables and indices of every installed component.
	 */
	CountDownLatch createAllSchemas() throws TeamRepositoryException;

	/**
	 * Drops every table and creates the tables and indices again.
	 */
	CountDownLatch rebuildAllSchemasWithIndices() throws TeamRepositoryException;

	/**
	 * Drops every table and creates the tables again, with indices when asked to.
	 */
	CountDownLatch rebuildAllSchemas(boolean createIndices) throws TeamRepositoryException;

	/**
	 * Runs the registered post create tables participants.
	 *
	 * @return the combined status of the participants
	 */
	IStatus performPostCreateTablesAction();
}
