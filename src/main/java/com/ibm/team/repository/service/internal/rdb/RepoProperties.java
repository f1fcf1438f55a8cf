package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.internal.dataaccess.RepositoryQueryRewriter;
import com.ibm.team.repository.service.internal.schemagen.PersistentMappingService;

import java.sql.Connection;
import java.util.List;

/**
 * The repository properties (table <code>REPOSITORY_PROPERTIES</code>) read and written on a
 * connection, with the SQL of {@link PersistentMappingService}.
 */
public class RepoProperties {

	private final RepositoryQueryRewriter rewriter;
	private final Connection connection;

	public RepoProperties(RepositoryQueryRewriter rewriter, Connection connection) {
		this.rewriter = rewriter;
		this.connection = connection;
	}

	/**
	 * @return whether the property is stored with a value
	 */
	public boolean containsKey(String key) throws TeamRepositoryException {
		return get(key) != null;
	}

	/**
	 * @return the value, or <code>null</code> if the property is not stored
	 */
	public String get(String key) throws TeamRepositoryException {
		List<String> values = PersistentMappingService.getRepositoryPropertyValues(rewriter, connection, key);
		return values.isEmpty() ? null : values.get(0);
	}

	public void put(String key, String value) throws TeamRepositoryException {
		PersistentMappingService.setRepositoryProperty(rewriter, connection, key, value);
	}
}
