package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.model.ItemHandle;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * One change of one table row: an insert, update or delete statement with the values of its
 * parameters. Rows are handed to an {@link IRowReceiver}, which runs them.
 */
public interface IRow {

	/**
	 * @return the statement; logical names in braces if {@link #needsRewrite()}
	 */
	String getSQL() throws TeamRepositoryException;

	/**
	 * @return whether the statement holds logical names in braces for the query rewriter
	 */
	boolean needsRewrite();

	/**
	 * Binds the parameters of the statement.
	 */
	void setParameters(PreparedStatement ps) throws TeamRepositoryException;

	/**
	 * Checks the number of rows the statement changed.
	 */
	void validateResult(int result) throws TeamRepositoryException;

	/**
	 * @return whether the row turned out to need no statement at all
	 */
	boolean skipRow();

	/**
	 * @return whether the statement must be run on its own rather than in a JDBC batch
	 */
	boolean doNotBatch();

	/**
	 * Reports the failure of the statement of this row; throws.
	 */
	void handleExecuteException(SQLException ex, IRowReceiver receiver) throws TeamRepositoryException;

	/**
	 * @return the item the row belongs to, or null
	 */
	ItemHandle getHandle();
}
