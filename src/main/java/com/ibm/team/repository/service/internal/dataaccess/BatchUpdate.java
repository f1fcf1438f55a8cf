package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.util.NLS;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Runs one update statement for each of a number of arguments, in a single JDBC batch.
 * {@link #setParams} binds the statement's parameters for an argument.
 */
public abstract class BatchUpdate {

	/**
	 * Binds the statement's parameters for the argument.
	 *
	 * @param index the position of the argument
	 */
	public abstract void setParams(PreparedStatement ps, Object arg, int index) throws SQLException;

	/**
	 * @return whether each run of the statement must change exactly one row; false by default
	 */
	public boolean resultMustBe1() {
		return false;
	}

	/**
	 * Runs the statement once for each argument; nothing is run for no arguments.
	 *
	 * @throws InternalRepositoryException if the statement fails, or a run does not change exactly
	 *         one row when {@link #resultMustBe1()} asks for that
	 */
	public void execute(Connection conn, String sql, Object[] args) throws InternalRepositoryException {
		if (args.length == 0) {
			return;
		}
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			try {
				for (int i = 0; i < args.length; i++) {
					setParams(ps, args[i], i);
					ps.addBatch();
				}
				int[] counts = ps.executeBatch();
				if (resultMustBe1()) {
					for (int i = 0; i < counts.length; i++) {
						if (counts[i] != 1 && counts[i] != Statement.SUCCESS_NO_INFO) {
							throw new InternalRepositoryException(NLS.bind("Statement {0} changed {1} rows for argument {2} instead of one", //$NON-NLS-1$
									new Object[] { sql, Integer.valueOf(counts[i]), args[i] }));
						}
					}
				}
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			throw new InternalRepositoryException(NLS.bind("Error executing statement {0}", sql), e); //$NON-NLS-1$
		}
	}
}
