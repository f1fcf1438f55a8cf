package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.internal.dataaccess.RepositoryQueryRewriter;
import com.ibm.team.repository.service.internal.schemagen.PersistentMappingService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The repository properties (name and value) of the master schema, read and written on the
 * connection of a transaction.
 */
public class RepoProperties {

	private final RepositoryQueryRewriter rewriter;

	private final Connection connection;

	public RepoProperties(RepositoryQueryRewriter rewriter, Connection connection) {
		this.rewriter = rewriter;
		this.connection = connection;
	}

	public boolean containsKey(String name) throws TeamRepositoryException {
		return get(name) != null;
	}

	/**
	 * @return the value of the property, or <code>null</code> when it is not set
	 */
	public String get(String name) throws TeamRepositoryException {
		try {
			PreparedStatement statement = connection.prepareStatement(rewriter.rewriteQuery(PersistentMappingService.SELECT_PROPERTY));
			try {
				statement.setString(1, name);
				ResultSet resultSet = statement.executeQuery();
				try {
					return resultSet.next() ? resultSet.getString(1) : null;
				} finally {
					resultSet.close();
				}
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			throw new InternalRepositoryException(name, e);
		}
	}

	/**
	 * Sets the property, adding it when it is not set yet.
	 */
	public void put(String name, String value) throws TeamRepositoryException {
		if (update(PersistentMappingService.UPDATE_PROPERTY, value, name) == 0) {
			update(PersistentMappingService.INSERT_PROPERTY, name, value);
		}
	}

	private int update(String query, String first, String second) throws TeamRepositoryException {
		try {
			PreparedStatement statement = connection.prepareStatement(rewriter.rewriteQuery(query));
			try {
				statement.setString(1, first);
				statement.setString(2, second);
				return statement.executeUpdate();
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			throw new InternalRepositoryException(query, e);
		}
	}
}
