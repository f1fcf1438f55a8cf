package com.ibm.team.repository.service.internal.util;

import com.ibm.team.repository.service.db.provider.IDbProvider;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Describes failed statements for error messages.
 */
public final class SqlExceptionUtils {

	private SqlExceptionUtils() {
	}

	/**
	 * @return the statement and every exception of the chain, with its SQL state and vendor code,
	 *         and whether the connection to the database was lost
	 */
	public static String getExceptionString(SQLException ex, Connection connection, IDbProvider provider, String sql) {
		StringBuilder b = new StringBuilder();
		b.append("\nSQL statement: ").append(sql); //$NON-NLS-1$
		for (SQLException e = ex; e != null; e = e.getNextException()) {
			b.append("\nSQL exception: ").append(e.getMessage()); //$NON-NLS-1$
			b.append(" (SQL state: ").append(e.getSQLState()).append(", error code: ").append(e.getErrorCode()).append(')'); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (provider != null && provider.isDisconnectedException(ex)) {
			b.append("\nThe connection to the database was lost"); //$NON-NLS-1$
		}
		return b.toString();
	}
}
