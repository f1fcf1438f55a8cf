package com.ibm.team.repository.service.internal.db.derby;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.db.provider.BasicJDBCLocation;
import com.ibm.team.repository.service.db.provider.IColumn;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.db.provider.IIndex;
import com.ibm.team.repository.service.db.provider.IIndexStatement;
import com.ibm.team.repository.service.db.provider.IJDBCLocation;
import com.ibm.team.repository.service.db.provider.ISchema;
import com.ibm.team.repository.service.db.provider.ITable;
import com.ibm.team.repository.service.db.provider.IndexStatement;
import com.ibm.team.repository.service.internal.rdbmodel.Column;
import com.ibm.team.repository.service.internal.rdbmodel.Key;
import com.ibm.team.repository.service.internal.rdbmodel.Schema;
import com.ibm.team.repository.service.internal.rdbmodel.Table;
import com.ibm.team.repository.service.internal.rdbmodel.View;
import com.ibm.team.repository.service.internal.schemagen.IndexDescriptor;

import java.io.File;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.derby.jdbc.EmbeddedDriver;
import org.eclipse.emf.common.util.Enumerator;

/**
 * The provider of an embedded Apache Derby database. A location is the folder of the database; by
 * default it is <code>repositoryDB</code> in the server's work folder. The database is created on
 * the first connection. Derby creates a schema when a table is first created in it, so no
 * statement creates schemas.
 */
public class DerbyDbProvider extends AbstractService implements IDbProvider {

	/** The vendor name. */
	public static final String NAME = "DERBY"; //$NON-NLS-1$

	/** The system property naming the server's work folder. */
	private static final String WORK_FOLDER_PROPERTY = "com.ibm.team.repository.server.workFolder"; //$NON-NLS-1$

	private static final String DATABASE_FOLDER = "repositoryDB"; //$NON-NLS-1$

	private static final String URL_PREFIX = "jdbc:derby:"; //$NON-NLS-1$

	private static final String CREATE_ATTRIBUTE = ";create=true"; //$NON-NLS-1$

	private static final String SHUTDOWN_ATTRIBUTE = ";shutdown=true"; //$NON-NLS-1$

	/** The Derby system property naming its log file. */
	private static final String DERBY_LOG_PROPERTY = "derby.stream.error.file"; //$NON-NLS-1$

	/** The oldest supported Derby version is 10.5. */
	private static final int MIN_MAJOR_VERSION = 10;
	private static final int MIN_MINOR_VERSION = 5;

	/** SQL state of a database shut down as asked. */
	private static final String STATE_DATABASE_SHUT_DOWN = "08006"; //$NON-NLS-1$

	/** SQL state of the Derby system shut down. */
	private static final String STATE_SYSTEM_SHUT_DOWN = "XJ015"; //$NON-NLS-1$

	/** SQL state of a schema that does not exist. */
	private static final String STATE_NO_SCHEMA = "42Y07"; //$NON-NLS-1$

	private static final String LOCK_TABLE_QUERY = "SELECT * FROM SYSCS_DIAG.LOCK_TABLE"; //$NON-NLS-1$

	private static final String UPDATE_STATISTICS = "CALL SYSCS_UTIL.SYSCS_UPDATE_STATISTICS(?, ?, NULL)"; //$NON-NLS-1$

	private static final String SELECT_CONSTRAINT = "SELECT t.TABLENAME FROM SYS.SYSCONSTRAINTS c, SYS.SYSSCHEMAS s, SYS.SYSTABLES t" //$NON-NLS-1$
			+ " WHERE c.SCHEMAID = s.SCHEMAID AND c.TABLEID = t.TABLEID AND s.SCHEMANAME = ? AND c.CONSTRAINTNAME = ?"; //$NON-NLS-1$

	private volatile String name = NAME;

	private volatile boolean overrideVersionCheck = false;

	private final Properties connectionProperties = new Properties();

	private Driver driver;

	// ------------------------------------------------------------------ identity and connections

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the folder <code>repositoryDB</code> in the server's work folder, or <code>null</code>
	 *         when the work folder is not known
	 */
	public String getDefaultConnectionLocation() {
		String workFolder = System.getProperty(WORK_FOLDER_PROPERTY);
		if (workFolder == null) {
			return null;
		}
		return new File(workFolder, DATABASE_FOLDER).getAbsolutePath();
	}

	/**
	 * The location is the database folder. Its JDBC form uses the absolute folder, which is also
	 * the unique form; the masked form is the folder as given.
	 */
	public IJDBCLocation createLocation(String location) throws TeamRepositoryException {
		BasicJDBCLocation jdbcLocation = new BasicJDBCLocation(location, "${path}", URL_PREFIX + "${absolutePath}" + CREATE_ATTRIBUTE, //$NON-NLS-1$ //$NON-NLS-2$
				"${absolutePath}", "${path}"); //$NON-NLS-1$ //$NON-NLS-2$
		jdbcLocation.setAbsolutePath(toAbsolutePath(location));
		return jdbcLocation;
	}

	private static String toAbsolutePath(String location) {
		return new File(location).getAbsolutePath();
	}

	public String getConnectionURL(String location) {
		return URL_PREFIX + toAbsolutePath(location) + CREATE_ATTRIBUTE;
	}

	public Connection getConnection(String location) throws SQLException {
		Properties properties;
		synchronized (connectionProperties) {
			properties = new Properties();
			properties.putAll(connectionProperties);
		}
		return driver().connect(getConnectionURL(location), properties);
	}

	/**
	 * The embedded driver, created on first use; Derby writes its log into the work folder unless
	 * told otherwise.
	 */
	private synchronized Driver driver() {
		if (driver == null) {
			String workFolder = System.getProperty(WORK_FOLDER_PROPERTY);
			if (workFolder != null && new File(workFolder).isDirectory() && System.getProperty(DERBY_LOG_PROPERTY) == null) {
				System.setProperty(DERBY_LOG_PROPERTY, new File(workFolder, "derby.log").getAbsolutePath()); //$NON-NLS-1$
			}
			driver = new EmbeddedDriver();
		}
		return driver;
	}

	/**
	 * Shuts the database down, which closes its files.
	 */
	public void disconnect(String location) {
		try {
			driver().connect(URL_PREFIX + toAbsolutePath(location) + SHUTDOWN_ATTRIBUTE, new Properties());
		} catch (SQLException e) {
			if (!STATE_DATABASE_SHUT_DOWN.equals(e.getSQLState())) {
				getLog().warn(NLS.bind("Failed to shut down the database at \"{0}\"", location), e); //$NON-NLS-1$
			}
		}
	}

	public void setConnectionProperty(String propertyName, String value) {
		synchronized (connectionProperties) {
			connectionProperties.setProperty(propertyName, value);
		}
	}

	/**
	 * No other service's properties configure an embedded Derby connection.
	 */
	public boolean isConnectionAffectedByServiceProperties(String serviceKey) {
		return false;
	}

	public void checkDbVersion(Connection connection) throws SQLException {
		if (overrideVersionCheck) {
			return;
		}
		DatabaseMetaData metaData = connection.getMetaData();
		int major = metaData.getDatabaseMajorVersion();
		int minor = metaData.getDatabaseMinorVersion();
		if (major < MIN_MAJOR_VERSION || (major == MIN_MAJOR_VERSION && minor < MIN_MINOR_VERSION)) {
			throw new SQLException(NLS.bind("Derby {0} is not supported; version {1}.{2} or later is needed.", //$NON-NLS-1$
					metaData.getDatabaseProductVersion(), new Object[] { Integer.valueOf(MIN_MAJOR_VERSION), Integer.valueOf(MIN_MINOR_VERSION) }));
		}
	}

	public void overrideDbVersionCheck(boolean override) {
		this.overrideVersionCheck = override;
	}

	public void performKeepAliveOperation(Connection connection) throws SQLException {
		Statement statement = connection.createStatement();
		try {
			statement.executeQuery("VALUES 1").close(); //$NON-NLS-1$
		} finally {
			statement.close();
		}
	}

	public boolean isDisconnectedException(SQLException e) {
		String state = e.getSQLState();
		return state != null && (state.startsWith("08") || STATE_SYSTEM_SHUT_DOWN.equals(state)); //$NON-NLS-1$
	}

	/**
	 * An embedded database belongs to one server process.
	 */
	public boolean isAllowedInCluster() {
		return false;
	}

	@Override
	public boolean storesLongsForTimestamps() {
		return false;
	}

	// ------------------------------------------------------------------ transactions

	public int readCommitted() {
		return Connection.TRANSACTION_READ_COMMITTED;
	}

	public int readUncommitted() {
		return Connection.TRANSACTION_READ_UNCOMMITTED;
	}

	/**
	 * Read transactions run without auto-commit and end with a rollback.
	 */
	public void setAutoCommitForReadTransactions(Connection connection) throws SQLException {
		connection.setAutoCommit(false);
	}

	/**
	 * Derby isolates transactions with locks, not row versions.
	 */
	public boolean isRowVersioned(Connection connection) throws SQLException {
		return false;
	}

	public String[] getLockTableQueries() {
		return new String[] { LOCK_TABLE_QUERY };
	}

	// ------------------------------------------------------------------ string data

	/**
	 * Derby stores strings, the empty one included, as they are.
	 */
	public String convertInputStringData(String data) {
		return data;
	}

	public String convertOutputStringData(String data) {
		return data;
	}

	// ------------------------------------------------------------------ schemas and tables

	public boolean useSingleSchema() {
		return false;
	}

	public String getSingleSchemaName() {
		return null;
	}

	/**
	 * The statements creating every table of the schema, then its views.
	 */
	public String[] getCreateStatements(ISchema schema) throws TeamRepositoryException {
		List<String> statements = new ArrayList<String>();
		for (ITable table : schema.getTables()) {
			for (String statement : getCreateTableStatements(table)) {
				statements.add(statement);
			}
		}
		if (schema instanceof Schema) {
			for (View view : ((Schema) schema).getViews()) {
				statements.add("CREATE VIEW " + qualify(schema.getName(), view.getDbName()) + " AS " + view.getDbSelect()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return statements.toArray(new String[statements.size()]);
	}

	/**
	 * A CREATE TABLE statement with the columns in table order and, for a model table with a
	 * primary key, its primary key constraint.
	 */
	public String[] getCreateTableStatements(ITable table) throws TeamRepositoryException {
		Set<String> keyColumns = new HashSet<String>();
		Key primaryKey = table instanceof Table ? ((Table) table).getPrimaryKey() : null;
		if (primaryKey != null) {
			for (Column column : primaryKey.getColumns()) {
				keyColumns.add(column.getName());
			}
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE "); //$NON-NLS-1$
		sql.append(qualify(table)).append(" ("); //$NON-NLS-1$
		boolean first = true;
		for (IColumn column : table.getColumns()) {
			if (!first) {
				sql.append(", "); //$NON-NLS-1$
			}
			first = false;
			sql.append(column.getName()).append(' ').append(column.getDbType());
			String defaultLiteral = toSqlLiteral(column.getJdbcType(), column.getDefaultValueLiteral());
			if (defaultLiteral != null) {
				sql.append(" DEFAULT ").append(defaultLiteral); //$NON-NLS-1$
			}
			// primary key columns must not be nullable
			if (!column.isNullable() || keyColumns.contains(column.getName())) {
				sql.append(" NOT NULL"); //$NON-NLS-1$
			}
		}
		if (!keyColumns.isEmpty()) {
			sql.append(", CONSTRAINT ").append(table.getName()).append("_PK PRIMARY KEY ("); //$NON-NLS-1$ //$NON-NLS-2$
			first = true;
			for (Column column : primaryKey.getColumns()) {
				if (!first) {
					sql.append(", "); //$NON-NLS-1$
				}
				first = false;
				sql.append(column.getName());
			}
			sql.append(')');
		}
		sql.append(')');
		return new String[] { sql.toString() };
	}

	/**
	 * @param dropContents whether to drop the views and tables of the schema first; otherwise a
	 *            schema still holding objects is not dropped and this fails
	 */
	public void dropSchema(String schemaName, Connection connection, boolean dropContents) throws TeamRepositoryException {
		try {
			if (dropContents) {
				for (String view : getObjectNames(connection, schemaName, "VIEW")) { //$NON-NLS-1$
					dropView(schemaName, view, connection);
				}
				for (String table : getObjectNames(connection, schemaName, "TABLE")) { //$NON-NLS-1$
					dropTable(schemaName, table, connection);
				}
			}
			execute(connection, "DROP SCHEMA " + schemaName + " RESTRICT"); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (SQLException e) {
			// a schema Derby never created, because no table was created in it, is already gone
			if (!STATE_NO_SCHEMA.equals(e.getSQLState())) {
				throw new InternalRepositoryException(e.getMessage(), e);
			}
		}
	}

	private List<String> getObjectNames(Connection connection, String schemaName, String type) throws SQLException {
		List<String> names = new ArrayList<String>();
		ResultSet rs = connection.getMetaData().getTables(null, upper(schemaName), "%", new String[] { type }); //$NON-NLS-1$
		try {
			while (rs.next()) {
				names.add(rs.getString("TABLE_NAME")); //$NON-NLS-1$
			}
		} finally {
			rs.close();
		}
		return names;
	}

	public void dropTable(String schemaName, String tableName, Connection connection) throws TeamRepositoryException {
		executeDdl(connection, "DROP TABLE " + qualify(schemaName, tableName)); //$NON-NLS-1$
	}

	public void dropView(String schemaName, String viewName, Connection connection) throws TeamRepositoryException {
		executeDdl(connection, "DROP VIEW " + qualify(schemaName, viewName)); //$NON-NLS-1$
	}

	public boolean doesTableExist(ITable table, Connection connection) throws TeamRepositoryException {
		try {
			ResultSet rs = connection.getMetaData().getTables(null, upper(table.getSchema().getName()), upper(table.getName()), new String[] { "TABLE" }); //$NON-NLS-1$
			try {
				return rs.next();
			} finally {
				rs.close();
			}
		} catch (SQLException e) {
			throw new InternalRepositoryException(e.getMessage(), e);
		}
	}

	public List<String> getColumnNames(ITable table, Connection connection) throws TeamRepositoryException {
		try {
			List<String> names = new ArrayList<String>();
			ResultSet rs = connection.getMetaData().getColumns(null, upper(table.getSchema().getName()), upper(table.getName()), "%"); //$NON-NLS-1$
			try {
				while (rs.next()) {
					names.add(rs.getString("COLUMN_NAME")); //$NON-NLS-1$
				}
			} finally {
				rs.close();
			}
			return names;
		} catch (SQLException e) {
			throw new InternalRepositoryException(e.getMessage(), e);
		}
	}

	public boolean isColumnNullable(IColumn column, Connection connection) throws TeamRepositoryException {
		ITable table = column.getTable();
		try {
			ResultSet rs = connection.getMetaData().getColumns(null, upper(table.getSchema().getName()), upper(table.getName()), upper(column.getName()));
			try {
				if (!rs.next()) {
					throw new InternalRepositoryException(NLS.bind("The column \"{0}\" does not exist in the table \"{1}\"", column.getName(), qualify(table))); //$NON-NLS-1$
				}
				return rs.getInt("NULLABLE") == DatabaseMetaData.columnNullable; //$NON-NLS-1$
			} finally {
				rs.close();
			}
		} catch (SQLException e) {
			throw new InternalRepositoryException(e.getMessage(), e);
		}
	}

	/**
	 * Adds the column as nullable, sets existing rows to the default value, then makes it not
	 * nullable when asked to. A default literal Derby can take becomes the column's default.
	 */
	public void addColumn(IColumn column, Object defaultValue, String defaultLiteral, boolean isNullable, Connection connection)
			throws TeamRepositoryException {
		String table = qualify(column.getTable());
		executeDdl(connection, "ALTER TABLE " + table + " ADD COLUMN " + column.getName() + ' ' + column.getDbType()); //$NON-NLS-1$ //$NON-NLS-2$
		String sqlLiteral = toSqlLiteral(column.getJdbcType(), defaultLiteral);
		if (sqlLiteral != null) {
			executeDdl(connection, "ALTER TABLE " + table + " ALTER COLUMN " + column.getName() + " DEFAULT " + sqlLiteral); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		if (defaultValue != null) {
			updateAllValuesInColumn(column, defaultValue, connection);
		}
		if (!isNullable) {
			changeColumnNullability(column, false, connection);
		}
	}

	public void changeColumnNullability(IColumn column, boolean nullable, Connection connection) throws TeamRepositoryException {
		executeDdl(connection, "ALTER TABLE " + qualify(column.getTable()) + " ALTER COLUMN " + column.getName() + (nullable ? " NULL" : " NOT NULL")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	public void updateAllValuesInColumn(IColumn column, Object value, Connection connection) throws TeamRepositoryException {
		try {
			PreparedStatement statement = connection.prepareStatement("UPDATE " + qualify(column.getTable()) + " SET " + column.getName() + " = ?"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			try {
				statement.setObject(1, toParameter(value, column.getJdbcType()));
				statement.executeUpdate();
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			throw new InternalRepositoryException(e.getMessage(), e);
		}
	}

	/**
	 * Updates the statistics of each table of the schema that has any; a table that fails is
	 * logged and skipped.
	 */
	public void collectStatistics(ISchema schema, Connection connection) {
		for (ITable table : schema.getTables()) {
			try {
				CallableStatement statement = connection.prepareCall(UPDATE_STATISTICS);
				try {
					statement.setString(1, upper(schema.getName()));
					statement.setString(2, upper(table.getName()));
					statement.execute();
				} finally {
					statement.close();
				}
			} catch (SQLException e) {
				getLog().warn(NLS.bind("Failed to update the statistics of the table \"{0}\"", qualify(table)), e); //$NON-NLS-1$
			}
		}
	}

	// ------------------------------------------------------------------ indices

	public IndexStatement createIndex(IIndex index) {
		StringBuilder sql = new StringBuilder("CREATE "); //$NON-NLS-1$
		if (index.isUnique()) {
			sql.append("UNIQUE "); //$NON-NLS-1$
		}
		sql.append("INDEX ").append(getQualifiedName(index)).append(" ON ").append(qualify(index.getTable())).append(" ("); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		boolean first = true;
		for (IColumn column : index.getColumns()) {
			if (!first) {
				sql.append(", "); //$NON-NLS-1$
			}
			first = false;
			sql.append(column.getName());
		}
		sql.append(')');
		return new IndexStatement(index, sql.toString());
	}

	public List<IIndexStatement> getCreateIndexStatements(ISchema schema) {
		List<IIndexStatement> statements = new ArrayList<IIndexStatement>();
		for (ITable table : schema.getTables()) {
			statements.addAll(getCreateIndexStatements(table));
		}
		return statements;
	}

	public List<IIndexStatement> getCreateIndexStatements(ITable table) {
		List<IIndexStatement> statements = new ArrayList<IIndexStatement>();
		for (IIndex index : table.getIndices()) {
			statements.add(createIndex(index));
		}
		return statements;
	}

	public List<IIndexStatement> getDropIndexStatements(ISchema schema) {
		List<IIndexStatement> statements = new ArrayList<IIndexStatement>();
		for (ITable table : schema.getTables()) {
			for (IIndex index : table.getIndices()) {
				statements.add(getDropIndexStatement(index));
			}
		}
		return statements;
	}

	public IIndexStatement getDropIndexStatement(IIndex index) {
		return new IndexStatement(index, "DROP INDEX " + getQualifiedName(index)); //$NON-NLS-1$
	}

	public String getQualifiedName(IIndex index) {
		return qualify(index.getTable().getSchema().getName(), index.getName());
	}

	public List<IndexDescriptor> getIndices(ITable table, Connection connection) throws TeamRepositoryException {
		try {
			List<IndexDescriptor> indices = new ArrayList<IndexDescriptor>();
			ResultSet rs = connection.getMetaData().getIndexInfo(null, upper(table.getSchema().getName()), upper(table.getName()), false, false);
			try {
				IndexDescriptor last = null;
				while (rs.next()) {
					String name = rs.getString("INDEX_NAME"); //$NON-NLS-1$
					if (name == null) {
						continue;
					}
					if (last == null || !last.getName().equals(name)) {
						last = new IndexDescriptor(name);
						indices.add(last);
					}
					last.getColumns().add(rs.getString("COLUMN_NAME")); //$NON-NLS-1$
				}
			} finally {
				rs.close();
			}
			return indices;
		} catch (SQLException e) {
			throw new InternalRepositoryException(e.getMessage(), e);
		}
	}

	public void dropIndices(String schemaName, String tableName, List<String> indexNames, Connection connection) throws TeamRepositoryException {
		for (String indexName : indexNames) {
			executeDdl(connection, "DROP INDEX " + qualify(schemaName, indexName)); //$NON-NLS-1$
		}
	}

	public void setPrimaryKey(Table table, Connection connection) throws TeamRepositoryException {
		StringBuilder columns = new StringBuilder();
		for (Column column : table.getPrimaryKey().getColumns()) {
			columns.append(columns.length() == 0 ? "" : ", ").append(column.getName()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		executeDdl(connection, "ALTER TABLE " + qualify(table) + " ADD PRIMARY KEY (" + columns + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public void modifyColumnType(IColumn column, Connection connection) throws TeamRepositoryException {
		executeDdl(connection, "ALTER TABLE " + qualify(column.getTable()) + " ALTER COLUMN " + column.getName() + " SET DATA TYPE " + column.getDbType()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public boolean doesIndexExist(IIndex index, Connection connection) throws TeamRepositoryException {
		return findIndex(index, connection) != null;
	}

	public boolean isIndexUnique(IIndex index, Connection connection) throws TeamRepositoryException {
		Boolean unique = findIndex(index, connection);
		if (unique == null) {
			throw new InternalRepositoryException(NLS.bind("The index \"{0}\" does not exist", getQualifiedName(index))); //$NON-NLS-1$
		}
		return unique.booleanValue();
	}

	/**
	 * @return whether the index is unique, or <code>null</code> when it does not exist
	 */
	private Boolean findIndex(IIndex index, Connection connection) throws TeamRepositoryException {
		ITable table = index.getTable();
		try {
			ResultSet rs = connection.getMetaData().getIndexInfo(null, upper(table.getSchema().getName()), upper(table.getName()), false, true);
			try {
				while (rs.next()) {
					if (index.getName().equalsIgnoreCase(rs.getString("INDEX_NAME"))) { //$NON-NLS-1$
						return Boolean.valueOf(!rs.getBoolean("NON_UNIQUE")); //$NON-NLS-1$
					}
				}
				return null;
			} finally {
				rs.close();
			}
		} catch (SQLException e) {
			throw new InternalRepositoryException(e.getMessage(), e);
		}
	}

	/**
	 * Nothing is cached about indices; each question reads the catalog.
	 */
	public void clearIndexMetadataCache(IIndex index) {
		// nothing cached
	}

	/**
	 * An index backing a constraint of the same name can only go with the constraint, so the
	 * constraint is dropped.
	 */
	public String dropConstraintsBeforeDroppingIndexIfNecessary(Connection connection, IIndex index) throws SQLException {
		String schemaName = upper(index.getTable().getSchema().getName());
		String tableName = null;
		PreparedStatement statement = connection.prepareStatement(SELECT_CONSTRAINT);
		try {
			statement.setString(1, schemaName);
			statement.setString(2, upper(index.getName()));
			ResultSet rs = statement.executeQuery();
			try {
				if (rs.next()) {
					tableName = rs.getString(1);
				}
			} finally {
				rs.close();
			}
		} finally {
			statement.close();
		}
		if (tableName == null) {
			return null;
		}
		String drop = "ALTER TABLE " + qualify(schemaName, tableName) + " DROP CONSTRAINT " + index.getName(); //$NON-NLS-1$ //$NON-NLS-2$
		execute(connection, drop);
		return drop;
	}

	public boolean requiresCommitToClearPendingDrop() {
		return false;
	}

	// ------------------------------------------------------------------ helpers

	private static String upper(String name) {
		return name.toUpperCase(Locale.ENGLISH);
	}

	private static String qualify(String schemaName, String name) {
		return schemaName + '.' + name;
	}

	private static String qualify(ITable table) {
		return qualify(table.getSchema().getName(), table.getName());
	}

	private static void execute(Connection connection, String sql) throws SQLException {
		Statement statement = connection.createStatement();
		try {
			statement.execute(sql);
		} finally {
			statement.close();
		}
	}

	private static void executeDdl(Connection connection, String sql) throws TeamRepositoryException {
		try {
			execute(connection, sql);
		} catch (SQLException e) {
			throw new InternalRepositoryException(NLS.bind("Failed to run \"{0}\": {1}", sql, e.getMessage()), e); //$NON-NLS-1$
		}
	}

	/**
	 * @return the model literal as an SQL literal of the column type, or <code>null</code> when there
	 *         is none or it does not fit the type
	 */
	private static String toSqlLiteral(int jdbcType, String literal) {
		if (literal == null) {
			return null;
		}
		switch (jdbcType) {
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
		case Types.CLOB:
			return '\'' + literal.replace("'", "''") + '\''; //$NON-NLS-1$ //$NON-NLS-2$
		case Types.BOOLEAN:
			if (literal.equalsIgnoreCase("true") || literal.equalsIgnoreCase("false")) { //$NON-NLS-1$ //$NON-NLS-2$
				return literal.toUpperCase(Locale.ENGLISH);
			}
			return null;
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.DECIMAL:
		case Types.NUMERIC:
		case Types.REAL:
		case Types.FLOAT:
		case Types.DOUBLE:
			if (literal.equalsIgnoreCase("true")) { //$NON-NLS-1$
				return "1"; //$NON-NLS-1$
			}
			if (literal.equalsIgnoreCase("false")) { //$NON-NLS-1$
				return "0"; //$NON-NLS-1$
			}
			try {
				return new BigDecimal(literal.trim()).toString();
			} catch (NumberFormatException e) {
				return null;
			}
		default:
			return null;
		}
	}

	/**
	 * @return the value in the form the column type takes: booleans and enumeration literals as
	 *         numbers in numeric columns, dates as timestamps
	 */
	private static Object toParameter(Object value, int jdbcType) {
		boolean numeric = jdbcType == Types.TINYINT || jdbcType == Types.SMALLINT || jdbcType == Types.INTEGER || jdbcType == Types.BIGINT
				|| jdbcType == Types.DECIMAL || jdbcType == Types.NUMERIC;
		if (value instanceof Boolean && numeric) {
			return Integer.valueOf(((Boolean) value).booleanValue() ? 1 : 0);
		}
		if (value instanceof Enumerator) {
			return numeric ? (Object) Integer.valueOf(((Enumerator) value).getValue()) : ((Enumerator) value).getLiteral();
		}
		if (value instanceof Date && !(value instanceof java.sql.Timestamp) && !(value instanceof java.sql.Date)) {
			return new java.sql.Timestamp(((Date) value).getTime());
		}
		return value;
	}

	// ------------------------------------------------------------------ writing rows

	/**
	 * Derby checks a unique index as each row is changed.
	 */
	public ConstraintValidation whenAreContraintsValidated() {
		return ConstraintValidation.onEachRow;
	}

	public int executeUpdate(PreparedStatement ps) throws SQLException {
		return ps.executeUpdate();
	}

	public void setTimestampArg(PreparedStatement ps, int index, java.sql.Timestamp value) throws SQLException {
		if (value == null) {
			ps.setNull(index, Types.TIMESTAMP);
		} else {
			ps.setTimestamp(index, value);
		}
	}

	public java.sql.Timestamp getTimestamp(java.sql.ResultSet rs, int index) throws SQLException {
		return rs.getTimestamp(index);
	}

	public void setDateArg(PreparedStatement ps, int index, java.sql.Date value) throws SQLException {
		if (value == null) {
			ps.setNull(index, Types.DATE);
		} else {
			ps.setDate(index, value);
		}
	}

	/**
	 * Derby keeps URL values whole; they are compared as they are.
	 */
	public boolean needsUrlHashes() {
		return false;
	}

	/**
	 * Never asked, since {@link #needsUrlHashes()} is false: Derby has no hash function to store.
	 */
	public String getSqlConvertToHash(String expression, boolean forInsert) {
		throw new IllegalStateException("Derby stores URL values without hashes"); //$NON-NLS-1$
	}

	// ------------------------------------------------------------------ mediator services

	public String getQualifiedName(ITable table) {
		return qualify(table);
	}

	public boolean supportsBatchUpdatesWithRowCounts(Connection connection) throws SQLException {
		return connection.getMetaData().supportsBatchUpdates();
	}

	/**
	 * Derby runs a prepared statement again with new parameters.
	 */
	public boolean closePreparedStatementAfterEachExecuteUpdate() {
		return false;
	}

	public String getUpdateItemCurrentRowStmt() {
		return "UPDATE {REPOSITORY.ITEM_CURRENTS} SET {STATE_UUID} = ? WHERE {ITEM_UUID} = ? AND {STATE_UUID} = ?"; //$NON-NLS-1$
	}

	/**
	 * SELECT V.* FROM (VALUES (a, b), (c, d)) V
	 */
	public String selectValuesTableExpression(List<List<String>> rows) {
		StringBuilder sql = new StringBuilder("SELECT V.* FROM (VALUES "); //$NON-NLS-1$
		for (int i = 0; i < rows.size(); i++) {
			sql.append(i == 0 ? "(" : ", ("); //$NON-NLS-1$ //$NON-NLS-2$
			List<String> row = rows.get(i);
			for (int j = 0; j < row.size(); j++) {
				sql.append(j == 0 ? "" : ", ").append(row.get(j)); //$NON-NLS-1$ //$NON-NLS-2$
			}
			sql.append(')');
		}
		return sql.append(") V").toString(); //$NON-NLS-1$
	}

	// ------------------------------------------------------------------ queryable mappings of server renames

	private static final String QUERYABLE_MAPPINGS = "{REPOSITORY.QUERYABLE_JPI_MAPPING"; //$NON-NLS-1$

	private static final String JPI_MAPPINGS = "{REPOSITORY.JPIMAPPING"; //$NON-NLS-1$

	public String getStatementForPotentialJPIs(String tableQualifiedName, String urlColumn, boolean hasMappings) {
		String column = "{T." + urlColumn + "}"; //$NON-NLS-1$ //$NON-NLS-2$
		if (hasMappings) {
			return "SELECT DISTINCT {M.URL} FROM {" + tableQualifiedName + " T}, " + QUERYABLE_MAPPINGS + " M} WHERE {M.JPI} = " + column; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		return "SELECT DISTINCT " + column + " FROM {" + tableQualifiedName + " T} WHERE " + column + " IS NOT NULL"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/**
	 * %1$s the item column, %2$s the item table, %3$s the JPI column of the mapping table
	 */
	public String getTemplateSelectStmtToInsertQueryableMappings(String jpiMappingTableName, String jpiColumn, String urlColumn) {
		return "SELECT DISTINCT {T.%1$s}, {T.%1$s} FROM {%2$s T} WHERE {T.%1$s} IS NOT NULL" + notMapped(jpiMappingTableName); //$NON-NLS-1$
	}

	public String getTemplateSelectStmtToInsertURLToURLQueryableMappings(String jpiMappingTableName) {
		return "SELECT DISTINCT {T.%1$s}, {T.%1$s} FROM {%2$s T}, " + JPI_MAPPINGS + " P} WHERE LOCATE({P.URL}, {T.%1$s}) = 1" //$NON-NLS-1$ //$NON-NLS-2$
				+ notMapped(jpiMappingTableName);
	}

	private static String notMapped(String jpiMappingTableName) {
		return " AND NOT EXISTS (SELECT * FROM {" + jpiMappingTableName + " M} WHERE {M.%3$s} = {T.%1$s})"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getStatementToInsertQueryableMapping(String template, String tableQualifiedName, String urlColumn, String jpiColumn) {
		return String.format(Locale.ENGLISH, template, urlColumn, tableQualifiedName, jpiColumn);
	}

	public String getStatementToInsertURLToURLQueryableMappings(String template, String tableQualifiedName, String urlColumn, String jpiColumn) {
		return String.format(Locale.ENGLISH, template, urlColumn, tableQualifiedName, jpiColumn);
	}

	/**
	 * One update; the changes of the table are those of all events so far, so the event's id and
	 * order are not needed.
	 */
	public List<String> getStatementsToUpdateQueryableMappings(String urlChangeTable, String oldURLColumn, String newURLColumn, String parentColumn,
			String positionColumn, String mappingEventId) {
		return Collections.singletonList("UPDATE " + QUERYABLE_MAPPINGS + " Q} SET {Q.URL} = (SELECT " + newUrl(oldURLColumn, newURLColumn) //$NON-NLS-1$ //$NON-NLS-2$
				+ " FROM {" + urlChangeTable + " C} WHERE " + longestOldPrefix(urlChangeTable, oldURLColumn) //$NON-NLS-1$ //$NON-NLS-2$
				+ ") WHERE EXISTS (SELECT * FROM {" + urlChangeTable + " E} WHERE LOCATE({E." + oldURLColumn + "}, {Q.JPI}) = 1)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public List<String> getSelectStatementsToUpdateQueryableMappings(String mappingEventId) {
		return Collections.singletonList("SELECT {Q.JPI}, " + newUrl("JPI", "URL") + " FROM " + QUERYABLE_MAPPINGS + " Q}, " + JPI_MAPPINGS + " C} WHERE " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				+ longestOldPrefix("REPOSITORY.JPIMAPPING", "JPI") + " GROUP BY {Q.JPI}"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * @return the URL of the JPI {Q.JPI} under the new prefix of the change C
	 */
	private static String newUrl(String oldColumn, String newColumn) {
		return "MAX({C." + newColumn + "} || SUBSTR({Q.JPI}, LENGTH({C." + oldColumn + "}) + 1))"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * @return the condition that the change C has the longest old prefix the JPI {Q.JPI} starts with
	 */
	private static String longestOldPrefix(String changeTable, String oldColumn) {
		return "LOCATE({C." + oldColumn + "}, {Q.JPI}) = 1 AND LENGTH({C." + oldColumn + "}) = (SELECT MAX(LENGTH({D." + oldColumn + "})) FROM {" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				+ changeTable + " D} WHERE LOCATE({D." + oldColumn + "}, {Q.JPI}) = 1)"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	// ------------------------------------------------------------------ queries

	/**
	 * Derby orders strings by the collation the database was created with, so it names none per
	 * language.
	 */
	public Map<String, String> getISO639LanguageToCollationNames() {
		return Collections.emptyMap();
	}
}
