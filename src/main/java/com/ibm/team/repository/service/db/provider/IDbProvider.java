package com.ibm.team.repository.service.db.provider;

import com.ibm.team.repository.common.TeamRepositoryException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

/**
 * What the repository needs to know and do that differs between database vendors: connecting,
 * the DDL for schemas, tables and indices, and reading the catalog. Providers are contributed as
 * extension services and chosen by the <code>db.vendor</code> property.
 */
public interface IDbProvider {

	// ------------------------------------------------------------------ identity and connections

	/**
	 * @return the vendor name, such as <code>DERBY</code>
	 */
	String getName();

	void setName(String name);

	/**
	 * @return the location used when none is configured, or <code>null</code> when the provider has
	 *         no default
	 */
	String getDefaultConnectionLocation();

	/**
	 * Parses a configured location.
	 */
	IJDBCLocation createLocation(String location) throws TeamRepositoryException;

	/**
	 * @return the JDBC URL for a location
	 */
	String getConnectionURL(String location);

	/**
	 * Opens a new connection to the database at the location.
	 */
	Connection getConnection(String location) throws SQLException;

	/**
	 * Releases what the provider holds on the database at the location, once its connections are
	 * closed.
	 */
	void disconnect(String location);

	/**
	 * Sets a connection property passed on each new connection.
	 */
	void setConnectionProperty(String name, String value);

	/**
	 * @param serviceKey the key of a set of service configuration properties
	 * @return whether those properties are connection properties of this provider
	 */
	boolean isConnectionAffectedByServiceProperties(String serviceKey);

	/**
	 * Fails when the database version is not supported, unless the check is overridden.
	 */
	void checkDbVersion(Connection connection) throws SQLException;

	void overrideDbVersionCheck(boolean override);

	/**
	 * Makes sure a connection still works; fails when it does not.
	 */
	void performKeepAliveOperation(Connection connection) throws SQLException;

	/**
	 * @return whether the exception means the connection to the database is gone
	 */
	boolean isDisconnectedException(SQLException e);

	/**
	 * @return whether servers of a cluster may share a database of this vendor
	 */
	boolean isAllowedInCluster();

	/**
	 * @return whether timestamps are stored as longs (milliseconds) rather than in timestamp columns
	 */
	boolean storesLongsForTimestamps();

	// ------------------------------------------------------------------ transactions

	/**
	 * @return the isolation level used for read committed transactions
	 */
	int readCommitted();

	/**
	 * @return the isolation level used for read uncommitted transactions
	 */
	int readUncommitted();

	/**
	 * Sets the auto-commit mode read transactions run in.
	 */
	void setAutoCommitForReadTransactions(Connection connection) throws SQLException;

	/**
	 * @return whether the database keeps row versions for its read committed isolation
	 */
	boolean isRowVersioned(Connection connection) throws SQLException;

	/**
	 * @return the SQL queries that show the locks held in the database
	 */
	String[] getLockTableQueries();

	// ------------------------------------------------------------------ string data

	/**
	 * @return the form in which a string is stored
	 */
	String convertInputStringData(String data);

	/**
	 * @return the string a stored value stands for
	 */
	String convertOutputStringData(String data);

	// ------------------------------------------------------------------ schemas and tables

	/**
	 * @return whether every schema's tables live in one database schema
	 */
	boolean useSingleSchema();

	/**
	 * @return the one database schema when {@link #useSingleSchema()}, otherwise <code>null</code>
	 */
	String getSingleSchemaName();

	/**
	 * @return the statements creating the tables and views of the schema
	 */
	String[] getCreateStatements(ISchema schema) throws TeamRepositoryException;

	/**
	 * @return the statements creating the table
	 */
	String[] getCreateTableStatements(ITable table) throws TeamRepositoryException;

	void dropSchema(String schemaName, Connection connection, boolean dropContents) throws TeamRepositoryException;

	void dropTable(String schemaName, String tableName, Connection connection) throws TeamRepositoryException;

	void dropView(String schemaName, String viewName, Connection connection) throws TeamRepositoryException;

	boolean doesTableExist(ITable table, Connection connection) throws TeamRepositoryException;

	/**
	 * @return the names of the columns the table has in the database
	 */
	List<String> getColumnNames(ITable table, Connection connection) throws TeamRepositoryException;

	boolean isColumnNullable(IColumn column, Connection connection) throws TeamRepositoryException;

	/**
	 * Adds the column to its table; existing rows get the default value.
	 *
	 * @param defaultValue the value existing rows get, or <code>null</code>
	 * @param defaultLiteral the model's literal of that value, or <code>null</code>
	 */
	void addColumn(IColumn column, Object defaultValue, String defaultLiteral, boolean isNullable, Connection connection)
			throws TeamRepositoryException;

	void changeColumnNullability(IColumn column, boolean nullable, Connection connection) throws TeamRepositoryException;

	/**
	 * Sets the column of every row of its table to the value.
	 */
	void updateAllValuesInColumn(IColumn column, Object value, Connection connection) throws TeamRepositoryException;

	/**
	 * Updates the optimizer statistics of the schema's tables; failures are only logged.
	 */
	void collectStatistics(ISchema schema, Connection connection);

	// ------------------------------------------------------------------ indices

	IndexStatement createIndex(IIndex index);

	List<IIndexStatement> getCreateIndexStatements(ISchema schema);

	List<IIndexStatement> getCreateIndexStatements(ITable table);

	List<IIndexStatement> getDropIndexStatements(ISchema schema);

	IIndexStatement getDropIndexStatement(IIndex index);

	/**
	 * @return the index name qualified by its schema
	 */
	String getQualifiedName(IIndex index);

	boolean doesIndexExist(IIndex index, Connection connection) throws TeamRepositoryException;

	boolean isIndexUnique(IIndex index, Connection connection) throws TeamRepositoryException;

	/**
	 * Forgets what the provider knows about the index, after it was dropped or created.
	 */
	void clearIndexMetadataCache(IIndex index);

	/**
	 * Drops a constraint that stops the index from being dropped.
	 *
	 * @return the statement run, or <code>null</code> when nothing needed dropping
	 */
	String dropConstraintsBeforeDroppingIndexIfNecessary(Connection connection, IIndex index) throws SQLException;

	/**
	 * @return whether an index that was dropped is only gone once the transaction commits
	 */
	boolean requiresCommitToClearPendingDrop();

	// ------------------------------------------------------------------ writing rows

	/**
	 * When the database checks unique constraints: after each row an update changes, or once the
	 * statement is complete.
	 */
	public enum ConstraintValidation {
		onEachRow, onEachStatement
	}

	/**
	 * @return when the database checks unique constraints
	 */
	ConstraintValidation whenAreContraintsValidated();

	/**
	 * Runs the insert, update or delete statement.
	 *
	 * @return the number of rows it changed
	 */
	int executeUpdate(PreparedStatement ps) throws SQLException;

	/**
	 * Binds a timestamp parameter in the form the provider stores timestamps.
	 */
	void setTimestampArg(PreparedStatement ps, int index, Timestamp value) throws SQLException;

	/**
	 * Reads a timestamp column in the form the provider stores timestamps.
	 */
	Timestamp getTimestamp(java.sql.ResultSet rs, int index) throws SQLException;

	/**
	 * Binds a date parameter.
	 */
	void setDateArg(PreparedStatement ps, int index, java.sql.Date value) throws SQLException;

	/**
	 * @return whether long URL values are kept as hashes, compared instead of the values
	 */
	boolean needsUrlHashes();

	/**
	 * @param expression the SQL expression whose value is hashed, such as a parameter marker
	 * @param forInsert whether the hash is written by an insert or update rather than compared
	 * @return the SQL expression computing the hash of the expression's value
	 */
	String getSqlConvertToHash(String expression, boolean forInsert);

	// ------------------------------------------------------------------ mediator services

	/**
	 * @return the qualified name of the table, as statements name it
	 */
	String getQualifiedName(ITable table);

	/**
	 * @return whether the driver reports the row count of each statement of a JDBC batch
	 */
	boolean supportsBatchUpdatesWithRowCounts(Connection connection) throws SQLException;

	/**
	 * @return whether a prepared insert, update or delete must be closed after each run rather
	 *         than run again with other parameters
	 */
	boolean closePreparedStatementAfterEachExecuteUpdate();

	/**
	 * @return the statement pointing the ITEM_CURRENTS row of an item at a new state, only while it
	 *         still points at the expected old state; logical names in braces, parameters new state
	 *         id, item id, old state id
	 */
	String getUpdateItemCurrentRowStmt();

	/**
	 * @param rows the value expressions of each row, all rows with the same number of values
	 * @return a select of all columns of a table made of the rows, for an insert to take its values
	 *         from
	 */
	String selectValuesTableExpression(List<List<String>> rows);

	// ------------------------------------------------------------------ queryable mappings of server renames

	/**
	 * @param tableQualifiedName the logical name of an item table, as SCHEMA.Table
	 * @param urlColumn the logical name of its URL column
	 * @param hasMappings whether URL mappings exist, so the column holds JPIs whose URLs the queryable
	 *        mapping table holds
	 * @return the select of the distinct URLs the column refers to; logical names in braces
	 */
	String getStatementForPotentialJPIs(String tableQualifiedName, String urlColumn, boolean hasMappings);

	/**
	 * @return a template of the select of the values of an item table's URL column that have no row
	 *         in the mapping table yet, each with itself as URL; filled in by
	 *         {@link #getStatementToInsertQueryableMapping(String, String, String, String)}
	 */
	String getTemplateSelectStmtToInsertQueryableMappings(String jpiMappingTableName, String jpiColumn, String urlColumn);

	/**
	 * @return like {@link #getTemplateSelectStmtToInsertQueryableMappings(String, String, String)},
	 *         only the values that are URLs of a mapped prefix
	 */
	String getTemplateSelectStmtToInsertURLToURLQueryableMappings(String jpiMappingTableName);

	/**
	 * @return the select of the template for the item table and its URL column (item table alias
	 *         T); logical names in braces
	 */
	String getStatementToInsertQueryableMapping(String template, String tableQualifiedName, String urlColumn, String jpiColumn);

	String getStatementToInsertURLToURLQueryableMappings(String template, String tableQualifiedName, String urlColumn, String jpiColumn);

	/**
	 * @param urlChangeTable the logical name of the table of URL prefix changes, one row per old
	 *        prefix
	 * @param oldURLColumn its old prefix column
	 * @param newURLColumn its new prefix column
	 * @param parentColumn the column naming the event of a change, or null if the table holds no
	 *        other changes
	 * @param positionColumn the column ordering the changes of an event, or null
	 * @param mappingEventId the id of the event
	 * @return the statements giving each queryable mapping whose JPI starts with an old prefix the
	 *         URL under its new prefix (the longest old prefix wins); logical names in braces, no
	 *         parameters
	 */
	List<String> getStatementsToUpdateQueryableMappings(String urlChangeTable, String oldURLColumn, String newURLColumn, String parentColumn,
			String positionColumn, String mappingEventId);

	/**
	 * @return the selects of the JPI and new URL of each queryable mapping the statements of
	 *         {@link #getStatementsToUpdateQueryableMappings} change, for updating them one by one
	 */
	List<String> getSelectStatementsToUpdateQueryableMappings(String mappingEventId);

	// ------------------------------------------------------------------ queries

	/**
	 * @return the collation to order strings of each language by, keyed by the upper case ISO 639
	 *         code of the language, and under "UNKNOWN" the collation for other languages; empty
	 *         if the database orders by a single collation
	 */
	java.util.Map<String, String> getISO639LanguageToCollationNames() throws TeamRepositoryException;

	/**
	 * @return the indexes the database holds on the table, each with its columns in order
	 */
	List<com.ibm.team.repository.service.internal.schemagen.IndexDescriptor> getIndices(ITable table, Connection connection) throws TeamRepositoryException;

	/**
	 * Drops the named indexes of the table.
	 */
	void dropIndices(String schemaName, String tableName, List<String> indexNames, Connection connection) throws TeamRepositoryException;

	/**
	 * Adds the primary key the table's model names to the table in the database.
	 */
	void setPrimaryKey(com.ibm.team.repository.service.internal.rdbmodel.Table table, Connection connection) throws TeamRepositoryException;

	/**
	 * Changes the type of the column in the database to the column's type.
	 */
	void modifyColumnType(IColumn column, Connection connection) throws TeamRepositoryException;
}
