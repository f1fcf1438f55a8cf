/*
 * Adds the repository properties table to the master schema of a database that lacks it, using a
 * connection the caller supplies. The table's definition comes from the mapping service's schema.
 * The database provider both tests whether the table exists and supplies the SQL that creates it.
 */
package com.ibm.team.repository.service.internal.db.util;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.transport.services.TeamServiceRegistry;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.rdbmodel.Table;
import com.ibm.team.repository.service.internal.schemagen.IPersistentMappingService;
import com.ibm.team.repository.service.internal.schemagen.PersistentMappingService;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Makes the repository properties table of the master schema in a database made before it existed.
 */
public class RepoPropertiesTableCreation {

	private final IPersistentMappingService persistentMappingService;

	public RepoPropertiesTableCreation(IPersistentMappingService persistentMappingService) {
		this.persistentMappingService = persistentMappingService;
	}

	/**
	 * Creates the table unless the database has it.
	 */
	public void addRepoPropertiesTable(Connection connection) throws TeamRepositoryException {
		IDbProvider provider = TeamServiceRegistry.INSTANCE.getService(IComponentMetadataProviderManagerService.class).getDbProvider();
		Table table = persistentMappingService.getSchema().getTable(PersistentMappingService.PROPERTIES);
		// If the table already exists, the call ends with nothing executed, so calling this again
		// on a database that has the table does nothing.
		if (provider.doesTableExist(table, connection)) {
			return;
		}
		try {
			Statement statement = connection.createStatement();
			try {
				// The provider may return several statements for the one table. They run in order
				// on a single statement object, and the first failure stops the rest.
				for (String sql : provider.getCreateTableStatements(table)) {
					statement.execute(sql);
				}
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			// The SQL error is wrapped with its message and cause kept.
			throw new InternalRepositoryException(e.getMessage(), e);
		}
	}
}
