package com.ibm.team.repository.service.mapping.internal.util;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.internal.MediatorDependencies;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A step of the server rename's work on one URL column of the stored items: the rename runs each
 * helper over each column that may hold URLs, the hash helpers only where the database keeps URL
 * hashes.
 */
public abstract class AbstractQueryableJPIMappingHelper {

	/**
	 * @param tableQualifiedName the logical name of the item table, as SCHEMA.Table
	 * @param urlColumn the logical name of its URL column
	 */
	public abstract void execute(Connection connection, MediatorDependencies mediatorDependencies, String tableQualifiedName, String urlColumn)
			throws TeamRepositoryException;

	/**
	 * @return whether the helper works on URL hashes, so runs only where the database keeps them
	 */
	public abstract boolean isHelperForHashURLs() throws TeamRepositoryException;

	protected boolean isDebugEnabled() {
		String isDebugEnabled = System.getProperty("com.ibm.team.serverrename.debug", Boolean.FALSE.toString()); //$NON-NLS-1$
		return isDebugEnabled.equalsIgnoreCase(Boolean.TRUE.toString());
	}

	protected static void closeResultSet(ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
				// nothing to do
			}
		}
	}

	protected static void closePreparedStatement(PreparedStatement ps) {
		if (ps != null) {
			try {
				ps.close();
			} catch (SQLException e) {
				// nothing to do
			}
		}
	}
}
