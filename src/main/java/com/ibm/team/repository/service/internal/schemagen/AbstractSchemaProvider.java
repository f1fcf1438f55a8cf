package com.ibm.team.repository.service.internal.schemagen;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.db.provider.ISchema;

import java.sql.Connection;

/**
 * Contributes a database schema that is not derived from a component's model, through the
 * extension point <code>com.ibm.team.repository.service.schemaProviders</code>. The repository
 * creates the schema's tables and indices with the others, and records it in its mapping.
 */
public abstract class AbstractSchemaProvider {

	private String contributingPluginId;

	/**
	 * @return the id of the plug-in contributing the schema
	 */
	public String getContributingPluginId() {
		return contributingPluginId;
	}

	/**
	 * Set when the provider is read from its extension.
	 */
	public void setContributingPluginId(String contributingPluginId) {
		this.contributingPluginId = contributingPluginId;
	}

	/**
	 * @return the schema to create, for the given database
	 */
	public abstract ISchema getSchema(IDbProvider provider, Connection connection) throws TeamRepositoryException;

	/**
	 * Sets up the schema once its tables have been created, for example by inserting initial rows.
	 */
	public abstract void runPostCreateSetup(ISchema schema, Connection connection) throws TeamRepositoryException;

	/**
	 * Deletes the tables the provider created in the schema outside the repository's mapping; called
	 * while the schema is dropped.
	 */
	public abstract void deleteSchemaTables(String schemaName, Connection connection) throws TeamRepositoryException;
}
