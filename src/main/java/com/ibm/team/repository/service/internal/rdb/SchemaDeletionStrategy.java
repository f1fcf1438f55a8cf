package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.dataaccess.RepositoryQueryRewriter;
import com.ibm.team.repository.service.internal.rdbmodel.Schema;
import com.ibm.team.repository.service.internal.schemagen.AbstractSchemaProvider;
import com.ibm.team.repository.service.internal.schemagen.IPersistentMappingService;
import com.ibm.team.repository.service.internal.schemagen.PersistentMappingService;

import java.sql.Connection;

/**
 * Drops the schemas the repository created, using its mapping in the master schema to find what
 * belongs to each. Subclasses drop the database objects of one schema; this class keeps the
 * mapping in step.
 */
public abstract class SchemaDeletionStrategy {

	private final Schema masterSchema;
	private final Connection connection;
	private final AbstractDatabaseService service;
	private final RepositoryQueryRewriter rewriter;

	/**
	 * @param masterSchema the master schema holding the mapping
	 * @param connection the connection of the transaction dropping the schemas
	 * @param service the database service dropping them
	 */
	protected SchemaDeletionStrategy(Schema masterSchema, Connection connection, AbstractDatabaseService service) {
		this.masterSchema = masterSchema;
		this.connection = connection;
		this.service = service;
		this.rewriter = new RepositoryQueryRewriter(masterSchema);
	}

	/**
	 * Drops the database objects of one schema.
	 */
	protected abstract void doDropSchema(String schemaName, Connection txConnection) throws TeamRepositoryException;

	protected IDbProvider getProvider() {
		return service.getProvider();
	}

	/**
	 * @return a rewriter for queries on the master schema
	 */
	protected RepositoryQueryRewriter getRewriter() {
		return rewriter;
	}

	/**
	 * @return the logical name of the table map, qualified by the master schema's logical name
	 */
	protected String getQualifiedLogicalTableMap() {
		return masterSchema.getLogicalName() + '.' + masterSchema.getTable(PersistentMappingService.TABLE_MAP).getLogicalName();
	}

	/**
	 * @return the contributed schema provider of the class, or <code>null</code> when none is
	 *         contributed
	 */
	protected AbstractSchemaProvider getSchemaProviderByName(String className) throws TeamRepositoryException {
		return service.getSchemaProviderByName(className);
	}

	private IPersistentMappingService getMappingService() {
		return service.getPersistentMappingService();
	}

	/**
	 * Drops the schema of a package and forgets it; does nothing when the package is not installed.
	 */
	public void dropPackage(String packageURI, Connection txConnection) throws TeamRepositoryException {
		String schemaName = getMappingService().getSchemaName(txConnection, packageURI);
		if (schemaName != null) {
			dropSchema(schemaName, txConnection);
		}
	}

	/**
	 * Drops a contributed schema and forgets it.
	 */
	public void dropContributedSchema(Connection txConnection, String schemaName) throws TeamRepositoryException {
		dropSchema(schemaName, txConnection);
	}

	/**
	 * Drops every schema recorded, then the master schema with the mapping itself.
	 */
	public void dropAllSchemas() throws TeamRepositoryException {
		for (String schemaName : getMappingService().getSchemaNames(connection)) {
			dropSchema(schemaName, connection);
		}
		doDropSchema(masterSchema.getDbName(), connection);
	}

	private void dropSchema(String schemaName, Connection txConnection) throws TeamRepositoryException {
		doDropSchema(schemaName, txConnection);
		getMappingService().deleteSchema(txConnection, schemaName);
	}
}
