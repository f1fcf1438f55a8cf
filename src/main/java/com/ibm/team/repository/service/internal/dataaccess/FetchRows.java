package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.UUID;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.util.NLS;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.sql.Timestamp;

/**
 * Runs a query and hands each row to {@link #processRow()}, which reads the row's columns with
 * the getters. The statement is prepared and its parameters bound on construction; it is closed
 * when {@link #execute()} returns.
 */
public abstract class FetchRows {

	private final String query;
	/** The JDBC types of the repository's parameter type codes, by code. */
	private static final int[] SQL_TYPES = { Types.INTEGER, Types.BOOLEAN, Types.VARCHAR, Types.TIMESTAMP, Types.CHAR,
			Types.DECIMAL, Types.BIGINT, Types.INTEGER };

	private final PreparedStatement statement;
	private ResultSet resultSet;

	/**
	 * Reads the rows of a query run already; {@link #execute()} closes the result set.
	 */
	public FetchRows(ResultSet resultSet) {
		this.query = null;
		this.statement = null;
		this.resultSet = resultSet;
	}

	/**
	 * @param parameters the parameter values, or null when the query has none
	 */
	public FetchRows(Connection connection, String query, Object[] parameters) throws SQLException {
		this(connection, query, null, parameters);
	}

	/**
	 * @param types the repository's type codes of the parameters (0 Integer, 1 Boolean, 2 String, 3 Timestamp, 4 UUID,
	 *            5 BigDecimal, 6 Long, 7 item type id), or null to let the driver decide
	 * @param parameters the parameter values, or null when the query has none
	 */
	public FetchRows(Connection connection, String query, int[] types, Object[] parameters) throws SQLException {
		this.query = query;
		this.statement = connection.prepareStatement(query);
		try {
			if (parameters != null) {
				for (int i = 0; i < parameters.length; i++) {
					int type = types != null ? SQL_TYPES[types[i]] : statement.getParameterMetaData().getParameterType(i + 1);
					Object value = parameters[i] instanceof UUID ? ((UUID) parameters[i]).getUuidValue() : parameters[i];
					if (value == null) {
						statement.setNull(i + 1, type);
					} else if (types != null) {
						statement.setObject(i + 1, value, type);
					} else {
						statement.setObject(i + 1, value);
					}
				}
			}
		} catch (SQLException e) {
			statement.close();
			throw e;
		}
	}

	/**
	 * Runs the query and processes every row.
	 */
	public void execute() throws InternalRepositoryException {
		execute(0);
	}

	/**
	 * Runs the query and processes at most maxRows rows; 0 means all.
	 */
	public void execute(int maxRows) throws InternalRepositoryException {
		if (statement == null) {
			processResultSet(maxRows);
			return;
		}
		try {
			try {
				if (maxRows > 0) {
					statement.setMaxRows(maxRows);
				}
				resultSet = statement.executeQuery();
				try {
					int count = 0;
					while ((maxRows <= 0 || count < maxRows) && resultSet.next()) {
						processRow();
						count++;
					}
				} finally {
					resultSet.close();
					resultSet = null;
				}
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			throw new InternalRepositoryException(NLS.bind("Error executing statement {0}", query), e); //$NON-NLS-1$
		}
	}

	/**
	 * Processes the rows of the result set given on construction, then closes it.
	 */
	private void processResultSet(int maxRows) throws InternalRepositoryException {
		try {
			try {
				int count = 0;
				while ((maxRows <= 0 || count < maxRows) && resultSet.next()) {
					processRow();
					count++;
				}
			} finally {
				resultSet.close();
				resultSet = null;
			}
		} catch (SQLException e) {
			throw new InternalRepositoryException("Error reading the rows of a query", e); //$NON-NLS-1$
		}
	}

	/**
	 * Called for each row; the getters read the current row. By default hands the row to
	 * {@link #retrievedRow(FetchRow)}.
	 */
	protected void processRow() throws InternalRepositoryException, SQLException {
		retrievedRow(new FetchRow(resultSet));
	}

	/**
	 * Called for each row by the default {@link #processRow()}, with the row's columns readable
	 * by name.
	 */
	protected void retrievedRow(FetchRow row) throws InternalRepositoryException, SQLException {
	}

	/**
	 * The current row of the result, read by column name.
	 */
	public static class FetchRow {

		private final ResultSet resultSet;

		FetchRow(ResultSet resultSet) {
			this.resultSet = resultSet;
		}

		/**
		 * @return the value of the column, or null for SQL NULL
		 */
		public String getString(String column) throws SQLException {
			return resultSet.getString(column);
		}

		/**
		 * @return the value of the column, or null for SQL NULL
		 */
		public Integer getInt(String column) throws SQLException {
			int value = resultSet.getInt(column);
			return resultSet.wasNull() ? null : Integer.valueOf(value);
		}
	}

	protected int getInt(int column) throws SQLException {
		return resultSet.getInt(column);
	}

	/**
	 * @return the stream of a binary column; to be read before the next row
	 */
	protected InputStream getBinaryStream(int column) throws SQLException {
		return resultSet.getBinaryStream(column);
	}

	protected long getLong(int column) throws SQLException {
		return resultSet.getLong(column);
	}

	protected String getString(int column) throws SQLException {
		return resultSet.getString(column);
	}

	protected Timestamp getTimestamp(int column) throws SQLException {
		return resultSet.getTimestamp(column);
	}

	protected Object getObject(int column) throws SQLException {
		return resultSet.getObject(column);
	}

	/**
	 * @return whether the last column read was SQL NULL
	 */
	protected boolean wasNull() throws SQLException {
		return resultSet.wasNull();
	}

	/**
	 * @return the number of columns of the rows
	 */
	protected int getColumnCount() throws SQLException {
		return resultSet.getMetaData().getColumnCount();
	}
}
