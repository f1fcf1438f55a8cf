package com.ibm.team.repository.service.internal.db.util;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.db.provider.IIndex;
import com.ibm.team.repository.service.db.provider.IIndexStatement;
import com.ibm.team.repository.service.db.provider.ITable;

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Builds the database artifacts of one schema on a connection: its tables and their indices. The
 * statements come from the subclass; this class runs them.
 */
public abstract class JdbcDBBuilder {

	protected static final Log logger = LogFactory.getLog(JdbcDBBuilder.class);

	private final JdbcDB db;

	public JdbcDBBuilder(JdbcDB db) {
		this.db = db;
	}

	public JdbcDB db() {
		return db;
	}

	/**
	 * @return the name of the schema built
	 */
	public abstract String schema();

	/**
	 * @return the statements creating the schema's tables and views
	 */
	public abstract String[] createTableStatements() throws TeamRepositoryException;

	/**
	 * @return the statements creating one table
	 */
	protected abstract String[] createTableStatements(ITable table) throws TeamRepositoryException;

	/**
	 * @return the statements creating every index of the schema
	 */
	public abstract List<IIndexStatement> createIndicesStatements();

	/**
	 * @return the statements creating the indices of one table
	 */
	public abstract List<IIndexStatement> createIndicesStatements(ITable table);

	/**
	 * @return the statements dropping every index of the schema
	 */
	public abstract List<IIndexStatement> dropIndicesStatements();

	public abstract IIndexStatement dropIndexStatement(IIndex index);

	protected abstract String getQualifiedIndexName(IIndex index);

	protected abstract boolean doesIndexExist(IIndex index) throws TeamRepositoryException;

	/**
	 * Called after an index was created or dropped.
	 */
	protected void clearIndexMetadataCache(IIndex index) {
		// nothing is cached here
	}

	/**
	 * Drops what keeps the index from being dropped.
	 *
	 * @return the statement run, or <code>null</code>
	 */
	protected String dropConstraintsIfNecessary(IIndex index) throws SQLException {
		return null;
	}

	/**
	 * @return whether dropped indices are only gone once the transaction commits
	 */
	protected boolean dbRequiresCommitToClearPendingDrop() {
		return false;
	}

	/**
	 * Creates the schema's tables and views.
	 */
	public void buildArtifactsFromCreateStatements() throws TeamRepositoryException, SQLException {
		executeStatements(createTableStatements());
	}

	/**
	 * Creates one table of the schema.
	 */
	public void createTable(ITable table) throws TeamRepositoryException, SQLException {
		executeStatements(createTableStatements(table));
	}

	/**
	 * Creates every index of the schema.
	 *
	 * @param avoidDuplicates whether to skip the indices that exist already
	 */
	public void createIndices(boolean avoidDuplicates) throws SQLException, TeamRepositoryException {
		runIndexStatements(createIndicesStatements(), avoidDuplicates);
	}

	/**
	 * Creates the indices of one table.
	 *
	 * @param avoidDuplicates whether to skip the indices that exist already
	 */
	public void createIndicesForTable(ITable table, boolean avoidDuplicates) throws SQLException, TeamRepositoryException {
		runIndexStatements(createIndicesStatements(table), avoidDuplicates);
	}

	/**
	 * Drops the existing indices of the schema and creates all of them again.
	 */
	public void rebuildIndices() throws SQLException, TeamRepositoryException {
		dropIndices();
		createIndices(false);
	}

	/**
	 * Drops the indices of the schema that exist.
	 */
	public void dropIndices() throws SQLException, TeamRepositoryException {
		boolean dropped = false;
		for (IIndexStatement statement : dropIndicesStatements()) {
			IIndex index = statement.getIndex();
			if (!doesIndexExist(index)) {
				continue;
			}
			String constraintStatement = dropConstraintsIfNecessary(index);
			if (constraintStatement != null && logger.isDebugEnabled()) {
				logger.debug("Dropped a constraint before dropping the index " + getQualifiedIndexName(index) + ": " + constraintStatement); //$NON-NLS-1$ //$NON-NLS-2$
			}
			executeStatement(statement.getStatement());
			clearIndexMetadataCache(index);
			dropped = true;
		}
		if (dropped && dbRequiresCommitToClearPendingDrop()) {
			db.connection().commit();
		}
	}

	private void runIndexStatements(List<IIndexStatement> statements, boolean avoidDuplicates) throws SQLException, TeamRepositoryException {
		for (IIndexStatement statement : statements) {
			IIndex index = statement.getIndex();
			if (avoidDuplicates && doesIndexExist(index)) {
				continue;
			}
			executeStatement(statement.getStatement());
			clearIndexMetadataCache(index);
		}
	}

	/**
	 * Runs the statements in order; the first failure stops the run.
	 */
	public void executeStatements(String[] statements) throws SQLException {
		for (String statement : statements) {
			executeStatement(statement);
		}
	}

	private void executeStatement(String statement) throws SQLException {
		if (logger.isDebugEnabled()) {
			logger.debug(statement);
		}
		try {
			db.execute(statement);
		} catch (SQLException e) {
			logger.error("Failed to run the statement: " + statement, e); //$NON-NLS-1$
			throw e;
		}
	}
}
