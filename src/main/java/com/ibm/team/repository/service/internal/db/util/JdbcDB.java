package com.ibm.team.repository.service.internal.db.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A database connection with helpers to run SQL text on it. The connection belongs to the caller
 * and is never closed here.
 */
public class JdbcDB {

	private static final String LINE_SEPARATOR = System.getProperty("line.separator"); //$NON-NLS-1$

	private final Connection connection;

	public JdbcDB(Connection connection) {
		this.connection = connection;
	}

	public Connection connection() {
		return connection;
	}

	/**
	 * Runs a statement that returns no rows.
	 */
	public void execute(String sql) throws SQLException {
		Statement statement = connection.createStatement();
		try {
			statement.execute(sql);
		} finally {
			statement.close();
		}
	}

	/**
	 * Runs a query and renders its rows as text: a line of column labels, then one line per row,
	 * the values separated by tabs.
	 *
	 * @return the rendered rows, or an empty string when the query returns no row
	 */
	public String executeQuery(String sql) throws SQLException {
		Statement statement = connection.createStatement();
		try {
			ResultSet rs = statement.executeQuery(sql);
			try {
				ResultSetMetaData metaData = rs.getMetaData();
				int columnCount = metaData.getColumnCount();
				StringBuilder rows = new StringBuilder();
				while (rs.next()) {
					for (int i = 1; i <= columnCount; i++) {
						if (i > 1) {
							rows.append('\t');
						}
						rows.append(rs.getString(i));
					}
					rows.append(LINE_SEPARATOR);
				}
				if (rows.length() == 0) {
					return ""; //$NON-NLS-1$
				}
				StringBuilder result = new StringBuilder();
				for (int i = 1; i <= columnCount; i++) {
					if (i > 1) {
						result.append('\t');
					}
					result.append(metaData.getColumnLabel(i));
				}
				result.append(LINE_SEPARATOR);
				result.append(rows);
				return result.toString();
			} finally {
				rs.close();
			}
		} finally {
			statement.close();
		}
	}
}
