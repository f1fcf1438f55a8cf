package com.ibm.team.repository.service.internal.schemagen;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.db.provider.ISchema;
import com.ibm.team.repository.service.internal.rdbmodel.Schema;
import com.ibm.team.repository.service.internal.rdbmodel.Table;

import java.sql.Connection;
import java.util.Collection;
import java.util.List;

/**
 * Keeps the repository's record of what it created in the database, in the tables of the master
 * schema: which database schema holds each installed package (and each contributed schema), which
 * tables and views each schema has, and repository properties such as whether creating the tables
 * completed.
 * <p>
 * Methods without a connection use the current transaction's connection, or a new one outside a
 * transaction.
 */
public interface IPersistentMappingService {

	/**
	 * @return the master schema holding the mapping tables
	 */
	Schema getSchema();

	/**
	 * @return whether the table mapping packages to schemas exists, that is whether tables were
	 *         created in the database
	 */
	boolean doesPackageMapExist() throws TeamRepositoryException;

	/**
	 * @return whether tables were created in the database but creating them did not complete
	 */
	boolean isDatabasePartiallyCreated() throws TeamRepositoryException;

	/**
	 * @return the namespace URIs of the packages whose tables are installed
	 */
	Collection<String> getInstalledPackages() throws TeamRepositoryException;

	/**
	 * Creates the mapping tables unless they exist.
	 *
	 * @return whether they were created
	 */
	boolean createMasterTables(Connection connection) throws TeamRepositoryException;

	/**
	 * Records a schema whose tables were created, and its tables and views.
	 *
	 * @param packageURI the namespace URI of the package the schema holds, or <code>null</code> for a
	 *            contributed schema
	 */
	void saveSchema(Connection connection, ISchema schema, String packageURI) throws TeamRepositoryException;

	/**
	 * Records a table created in a schema.
	 */
	void saveTableName(Connection connection, String schemaName, Table table) throws TeamRepositoryException;

	/**
	 * Forgets a table of a schema.
	 */
	void deleteTableName(Connection connection, String schemaName, String tableName) throws TeamRepositoryException;

	/**
	 * @param type {@link PersistentMappingService#TYPE_TABLE} or {@link PersistentMappingService#TYPE_VIEW}
	 * @return the tables or views recorded for a schema
	 */
	List<String> getTableNames(Connection connection, String schemaName, String type) throws TeamRepositoryException;

	/**
	 * @return the schema recorded for a package, or <code>null</code>
	 */
	String getSchemaName(Connection connection, String packageURI) throws TeamRepositoryException;

	/**
	 * @return every schema recorded, except the master schema
	 */
	List<String> getSchemaNames(Connection connection) throws TeamRepositoryException;

	/**
	 * Forgets a schema and its tables.
	 */
	void deleteSchema(Connection connection, String schemaName) throws TeamRepositoryException;

	/**
	 * Records that creating the tables completed.
	 */
	void markSchemaCreationComplete(Connection connection) throws TeamRepositoryException;

	/**
	 * @return the value of a repository property, or <code>null</code> when it is not set
	 */
	String getRepositoryProperty(Connection connection, String name) throws TeamRepositoryException;

	void setRepositoryProperty(Connection connection, String name, String value) throws TeamRepositoryException;

	/**
	 * Makes the recorded tables of the contributed schemas match the tables those schemas have in
	 * the database.
	 */
	void fixDatabaseMetadataForContributedSchemas() throws TeamRepositoryException;
}
