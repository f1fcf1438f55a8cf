/*
 * Builds an in-memory model of the three master mapping tables, then uses it to create those
 * tables and to read and write their rows over JDBC. activate builds the model and a query
 * rewriter from the connection pool's provider, and every instance method relies on both fields.
 * The static variants build their own model and rewriter, so they work before the service is
 * active. Every statement goes through queryStrings or update, which rewrite the logical SQL, bind
 * parameters by position and wrap SQLException in InternalRepositoryException. createMasterTables
 * records the master schema itself, and markSchemaCreationComplete sets the property that
 * isDatabasePartiallyCreated reads.
 */
package com.ibm.team.repository.service.internal.schemagen;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.db.provider.ISchema;
import com.ibm.team.repository.service.db.provider.ITable;
import com.ibm.team.repository.service.internal.dataaccess.RepositoryQueryRewriter;
import com.ibm.team.repository.service.internal.db.util.JdbcDB;
import com.ibm.team.repository.service.internal.rdb.IConnectionPoolService;
import com.ibm.team.repository.service.internal.rdb.IConnectionRunnable;
import com.ibm.team.repository.service.internal.rdb.PluggableJdbcDbBuilder;
import com.ibm.team.repository.service.internal.rdbmodel.Column;
import com.ibm.team.repository.service.internal.rdbmodel.Index;
import com.ibm.team.repository.service.internal.rdbmodel.RdbFactory;
import com.ibm.team.repository.service.internal.rdbmodel.Schema;
import com.ibm.team.repository.service.internal.rdbmodel.Table;
import com.ibm.team.repository.service.internal.rdbmodel.View;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Keeps the repository's mapping in the master schema <code>MASTER</code>:
 * <ul>
 * <li><code>PACKAGE_MAP</code> (SCHEMA_NAME, PACKAGE_URI, ORDER): one row per created schema, with
 * the package it holds or no package for a contributed schema and the master schema itself;</li>
 * <li><code>TABLE_MAP</code> (SCHEMA_NAME, TABLE_NAME, TYPE): the tables and views of each
 * schema, TYPE being <code>TABLE</code> or <code>VIEW</code>;</li>
 * <li><code>REPOSITORY_PROPERTIES</code> (NAME, VALUE): repository properties.</li>
 * </ul>
 * All names in queries are logical and turned into database names by a
 * {@link RepositoryQueryRewriter}.
 */
public class PersistentMappingService extends AbstractService implements IPersistentMappingService {

	/** The logical name of the master schema, also its database name. */
	public static final String SCHEMA = "MASTER"; //$NON-NLS-1$

	/**
	 * Logical table names; buildSchema passes each through DataTypeMapper.asValidTableName, so the
	 * table's database name is whatever the mapper returns.
	 */
	public static final String PACKAGE_MAP = "PACKAGE_MAP"; //$NON-NLS-1$

	public static final String TABLE_MAP = "TABLE_MAP"; //$NON-NLS-1$

	public static final String PROPERTIES = "REPOSITORY_PROPERTIES"; //$NON-NLS-1$

	/** The TYPE of a table in TABLE_MAP. */
	public static final String TYPE_TABLE = "TABLE"; //$NON-NLS-1$

	/** The TYPE of a view in TABLE_MAP. */
	public static final String TYPE_VIEW = "VIEW"; //$NON-NLS-1$

	/** The property set to "true" once creating the tables completed. */
	static final String CREATION_COMPLETE_PROPERTY = "com.ibm.team.repository.db.tablesCreated"; //$NON-NLS-1$

	/**
	 * Every SELECT here yields its answer in the first column, because queryStrings reads only
	 * column 1 of each row as a string.
	 */
	private static final String SELECT_INSTALLED_PACKAGES = "SELECT {PACKAGE_URI} FROM {MASTER.PACKAGE_MAP} WHERE {PACKAGE_URI} IS NOT NULL"; //$NON-NLS-1$
	private static final String SELECT_SCHEMA_OF_PACKAGE = "SELECT {SCHEMA_NAME} FROM {MASTER.PACKAGE_MAP} WHERE {PACKAGE_URI} = ?"; //$NON-NLS-1$
	private static final String SELECT_SCHEMA = "SELECT {SCHEMA_NAME} FROM {MASTER.PACKAGE_MAP} WHERE {SCHEMA_NAME} = ?"; //$NON-NLS-1$
	/**
	 * The master schema's own row also has a null PACKAGE_URI, so the caller passes the master
	 * database name as the parameter to leave that row out.
	 */
	private static final String SELECT_CONTRIBUTED_SCHEMAS = "SELECT {SCHEMA_NAME} FROM {MASTER.PACKAGE_MAP} WHERE {PACKAGE_URI} IS NULL AND NOT {SCHEMA_NAME} = ?"; //$NON-NLS-1$
	/**
	 * ORDER holds the sequence number saveSchema assigns, so this lists schemas in the order they
	 * were recorded.
	 */
	private static final String SELECT_MAPPED_SCHEMAS = "SELECT {SCHEMA_NAME} FROM {MASTER.PACKAGE_MAP} ORDER BY {ORDER}"; //$NON-NLS-1$
	private static final String SELECT_TABLE_SCHEMAS = "SELECT DISTINCT {SCHEMA_NAME} FROM {MASTER.TABLE_MAP}"; //$NON-NLS-1$
	/**
	 * On an empty table this yields one row holding NULL, which saveSchema turns into order 0.
	 */
	private static final String SELECT_MAX_ORDER = "SELECT MAX({ORDER}) FROM {MASTER.PACKAGE_MAP}"; //$NON-NLS-1$
	private static final String INSERT_PACKAGE = "INSERT INTO {MASTER.PACKAGE_MAP} ({SCHEMA_NAME}, {PACKAGE_URI}, {ORDER}) VALUES (?, ?, ?)"; //$NON-NLS-1$
	private static final String DELETE_PACKAGES = "DELETE FROM {MASTER.PACKAGE_MAP} WHERE {SCHEMA_NAME} = ?"; //$NON-NLS-1$
	private static final String SELECT_TABLES = "SELECT {TABLE_NAME} FROM {MASTER.TABLE_MAP} WHERE {SCHEMA_NAME} = ?"; //$NON-NLS-1$
	private static final String SELECT_TABLES_OF_TYPE = "SELECT {TABLE_NAME} FROM {MASTER.TABLE_MAP} WHERE {SCHEMA_NAME} = ? AND {TYPE} = ?"; //$NON-NLS-1$
	private static final String SELECT_TABLE = "SELECT {TABLE_NAME} FROM {MASTER.TABLE_MAP} WHERE {SCHEMA_NAME} = ? AND {TABLE_NAME} = ?"; //$NON-NLS-1$
	private static final String INSERT_TABLE = "INSERT INTO {MASTER.TABLE_MAP} ({SCHEMA_NAME}, {TABLE_NAME}, {TYPE}) VALUES (?, ?, ?)"; //$NON-NLS-1$
	private static final String DELETE_TABLE = "DELETE FROM {MASTER.TABLE_MAP} WHERE {SCHEMA_NAME} = ? AND {TABLE_NAME} = ?"; //$NON-NLS-1$
	private static final String DELETE_TABLES = "DELETE FROM {MASTER.TABLE_MAP} WHERE {SCHEMA_NAME} = ?"; //$NON-NLS-1$
	private static final String SELECT_PROPERTY = "SELECT {VALUE} FROM {MASTER.REPOSITORY_PROPERTIES} WHERE {NAME} = ?"; //$NON-NLS-1$
	private static final String INSERT_PROPERTY = "INSERT INTO {MASTER.REPOSITORY_PROPERTIES} ({NAME}, {VALUE}) VALUES (?, ?)"; //$NON-NLS-1$
	/**
	 * setRepositoryProperty runs this first and falls back to INSERT_PROPERTY only when it changes
	 * no row.
	 */
	private static final String UPDATE_PROPERTY = "UPDATE {MASTER.REPOSITORY_PROPERTIES} SET {VALUE} = ? WHERE {NAME} = ?"; //$NON-NLS-1$

	/**
	 * Set in activate and cleared in deactivate; instance methods dereference it, so they need an
	 * active service.
	 */
	private volatile Schema schema;

	/**
	 * Built from schema and used by the instance queryStrings and update helpers to turn logical
	 * names into database names.
	 */
	private volatile RepositoryQueryRewriter rewriter;

	@Override
	protected void activate() {
		super.activate();
		// The rewriter takes the finished model, so the schema must be built first.
		schema = buildSchema(getProvider());
		rewriter = new RepositoryQueryRewriter(schema);
	}

	@Override
	protected void deactivate() {
		schema = null;
		rewriter = null;
		super.deactivate();
	}

	private IConnectionPoolService getConnectionPoolService() {
		return getService(IConnectionPoolService.class);
	}

	private IDbProvider getProvider() {
		return getConnectionPoolService().getProvider();
	}

	/**
	 * Returns null while the service is not active.
	 */
	public Schema getSchema() {
		return schema;
	}

	// ------------------------------------------------------------------ the master schema

	/**
	 * Builds the model of the master schema for a provider. The connection is not needed by the
	 * current layout of the mapping tables.
	 */
	public static Schema createSchema(Connection connection, IDbProvider provider) {
		// The connection argument is ignored; the result depends only on the provider.
		return buildSchema(provider);
	}

	private static Schema buildSchema(IDbProvider provider) {
		DataTypeMapper mapper = new DataTypeMapper(provider);
		Schema schema = RdbFactory.eINSTANCE.createSchema();
		schema.setLogicalName(SCHEMA);
		// With a single-schema provider the master tables live in that schema, and getSchemaNames
		// removes this same database name from its result.
		schema.setDbName(provider.useSingleSchema() ? provider.getSingleSchemaName() : SCHEMA);
		// Holds the database table names already chosen, and each asValidTableName call receives
		// it.
		Set<String> tableNames = new HashSet<String>();

		Table packageMap = addTable(schema, mapper, tableNames, PACKAGE_MAP);
		Set<String> columnNames = new HashSet<String>();
		Column packageSchema = addColumn(packageMap, mapper, columnNames, "SCHEMA_NAME", "VARCHAR(128)", Types.VARCHAR, false); //$NON-NLS-1$ //$NON-NLS-2$
		// Nullable because the master schema and contributed schemas are recorded with no package.
		addColumn(packageMap, mapper, columnNames, "PACKAGE_URI", "VARCHAR(255)", Types.VARCHAR, true); //$NON-NLS-1$ //$NON-NLS-2$
		addColumn(packageMap, mapper, columnNames, "ORDER", "INTEGER", Types.INTEGER, false); //$NON-NLS-1$ //$NON-NLS-2$
		// Not unique, so nothing in the database stops duplicate schema rows; saveSchema checks
		// for an existing row before inserting.
		addIndex(packageMap, false, packageSchema);

		Table tableMap = addTable(schema, mapper, tableNames, TABLE_MAP);
		columnNames = new HashSet<String>();
		Column tableSchema = addColumn(tableMap, mapper, columnNames, "SCHEMA_NAME", "VARCHAR(128)", Types.VARCHAR, false); //$NON-NLS-1$ //$NON-NLS-2$
		Column tableName = addColumn(tableMap, mapper, columnNames, "TABLE_NAME", "VARCHAR(128)", Types.VARCHAR, false); //$NON-NLS-1$ //$NON-NLS-2$
		addColumn(tableMap, mapper, columnNames, "TYPE", "VARCHAR(16)", Types.VARCHAR, false); //$NON-NLS-1$ //$NON-NLS-2$
		// Unique on schema and table name, which is why saveName checks for an existing row before
		// every insert.
		addIndex(tableMap, true, tableSchema, tableName);

		Table properties = addTable(schema, mapper, tableNames, PROPERTIES);
		columnNames = new HashSet<String>();
		Column propertyName = addColumn(properties, mapper, columnNames, "NAME", "VARCHAR(255)", Types.VARCHAR, false); //$NON-NLS-1$ //$NON-NLS-2$
		addColumn(properties, mapper, columnNames, "VALUE", "VARCHAR(1024)", Types.VARCHAR, true); //$NON-NLS-1$ //$NON-NLS-2$
		// Unique on NAME; setRepositoryProperty keeps one row per name by updating before
		// inserting.
		addIndex(properties, true, propertyName);
		return schema;
	}

	private static Table addTable(Schema schema, DataTypeMapper mapper, Set<String> tableNames, String logicalName) {
		Table table = RdbFactory.eINSTANCE.createTable();
		table.setLogicalName(logicalName);
		table.setDbName(mapper.asValidTableName(schema.getLogicalName(), logicalName, tableNames));
		tableNames.add(table.getDbName());
		schema.getTables().add(table);
		return table;
	}

	private static Column addColumn(Table table, DataTypeMapper mapper, Set<String> columnNames, String logicalName, String dbType,
			int jdbcType, boolean nullable) {
		Column column = RdbFactory.eINSTANCE.createColumn();
		column.setLogicalName(logicalName);
		// columnNames is a fresh set for each table, so names only need to be distinct within one
		// table.
		column.setDbName(mapper.asValidColumnName(logicalName, columnNames));
		columnNames.add(column.getDbName());
		column.setDbType(dbType);
		column.setJdbcType(jdbcType);
		column.setNullable(nullable);
		table.getColumns().add(column);
		return column;
	}

	private static void addIndex(Table table, boolean unique, Column... columns) {
		Index index = RdbFactory.eINSTANCE.createIndex();
		// The index name comes from the table's database name without passing through the mapper;
		// a table named PACKAGE_MAP gets PACKAGE_MAP_IDX.
		String name = table.getDbName() + "_IDX"; //$NON-NLS-1$
		index.setLogicalName(name);
		index.setDbName(name);
		index.setUnique(unique);
		table.getIndices().add(index);
		for (Column column : columns) {
			index.getColumns().add(column);
		}
	}

	// ------------------------------------------------------------------ state of the database

	/**
	 * @return whether the package map of the master schema exists in the database
	 */
	public static boolean doesPackageMapExist(IDbProvider provider, Connection connection) throws InternalRepositoryException {
		// Builds a fresh model on each call because the static method has no service state to use.
		Schema schema = buildSchema(provider);
		try {
			return provider.doesTableExist(schema.getTable(PACKAGE_MAP), connection);
		} catch (TeamRepositoryException e) {
			throw new InternalRepositoryException(e.getMessage(), e);
		}
	}

	/**
	 * @return whether the mapping tables exist but creating the tables did not complete
	 */
	public static boolean isDatabasePartiallyCreated(IDbProvider provider, Connection connection) throws InternalRepositoryException {
		// Without a package map nothing has been created yet, which counts as not partially
		// created.
		if (!doesPackageMapExist(provider, connection)) {
			return false;
		}
		Schema schema = buildSchema(provider);
		try {
			// A missing property or table gives null, and parseBoolean(null) is false, so the
			// result is true. Only a value equal to "true", ignoring case, reports creation as
			// complete.
			String complete = getRepositoryProperty(provider, schema, new RepositoryQueryRewriter(schema), connection, CREATION_COMPLETE_PROPERTY);
			return !Boolean.parseBoolean(complete);
		} catch (InternalRepositoryException e) {
			throw e;
		} catch (TeamRepositoryException e) {
			throw new InternalRepositoryException(e.getMessage(), e);
		}
	}

	public boolean doesPackageMapExist() throws TeamRepositoryException {
		// Runs the check on the pool's current connection and unboxes the result.
		return getConnectionPoolService().withCurrentConnection(new IConnectionRunnable<Boolean>() {
			public Boolean run(Connection connection) throws TeamRepositoryException {
				// Uses the service's model, whereas the static overload builds its own.
				return Boolean.valueOf(getProvider().doesTableExist(schema.getTable(PACKAGE_MAP), connection));
			}
		}).booleanValue();
	}

	public boolean isDatabasePartiallyCreated() throws TeamRepositoryException {
		return getConnectionPoolService().withCurrentConnection(new IConnectionRunnable<Boolean>() {
			public Boolean run(Connection connection) throws TeamRepositoryException {
				return Boolean.valueOf(isDatabasePartiallyCreated(getProvider(), connection));
			}
		}).booleanValue();
	}

	public Collection<String> getInstalledPackages() throws TeamRepositoryException {
		return getConnectionPoolService().withCurrentConnection(new IConnectionRunnable<Collection<String>>() {
			public Collection<String> run(Connection connection) throws TeamRepositoryException {
				// Before the database is created no package is installed.
				if (!getProvider().doesTableExist(schema.getTable(PACKAGE_MAP), connection)) {
					return new ArrayList<String>(0);
				}
				return queryStrings(connection, SELECT_INSTALLED_PACKAGES);
			}
		});
	}

	public boolean createMasterTables(Connection connection) throws TeamRepositoryException {
		IDbProvider provider = getProvider();
		// Only the package map is checked. If it exists, nothing is created and the method returns
		// false.
		if (provider.doesTableExist(schema.getTable(PACKAGE_MAP), connection)) {
			return false;
		}
		// Tables and views come from the model's create statements first; the indices are added
		// afterwards.
		PluggableJdbcDbBuilder builder = new PluggableJdbcDbBuilder(new JdbcDB(connection), schema, provider);
		try {
			builder.buildArtifactsFromCreateStatements();
			builder.createIndices(true);
		} catch (SQLException e) {
			throw new InternalRepositoryException(e.getMessage(), e);
		}
		// Records the master schema with no package URI. On the still-empty PACKAGE_MAP it gets
		// order 0, and its tables go into TABLE_MAP.
		saveSchema(connection, schema, null);
		return true;
	}

	public void markSchemaCreationComplete(Connection connection) throws TeamRepositoryException {
		// Stores the string "true", which isDatabasePartiallyCreated parses.
		setRepositoryProperty(connection, CREATION_COMPLETE_PROPERTY, Boolean.TRUE.toString());
	}

	// ------------------------------------------------------------------ schemas and tables

	public void saveSchema(Connection connection, ISchema savedSchema, String packageURI) throws TeamRepositoryException {
		String schemaName = savedSchema.getName();
		// A schema with a package counts as recorded when that URI is already mapped. A schema
		// without one counts as recorded when its name already has a PACKAGE_MAP row.
		boolean recorded = packageURI != null ? getSchemaName(connection, packageURI) != null : !queryStrings(connection, SELECT_SCHEMA, schemaName).isEmpty();
		if (!recorded) {
			List<String> orders = queryStrings(connection, SELECT_MAX_ORDER);
			// The next order is one more than the highest stored value; for example, a maximum of
			// 4 gives 5, and an empty table gives 0.
			int order = (orders.isEmpty() || orders.get(0) == null) ? 0 : Integer.parseInt(orders.get(0)) + 1;
			update(connection, INSERT_PACKAGE, schemaName, packageURI, Integer.valueOf(order));
		}
		// saveName skips names already recorded, so saving the same schema again adds only new
		// tables and views.
		for (ITable table : savedSchema.getTables()) {
			saveName(connection, schemaName, table.getName(), TYPE_TABLE);
		}
		// Views are recorded only for rdbmodel Schema instances, and by database name, since
		// ISchema exposes no views here.
		if (savedSchema instanceof Schema) {
			for (View view : ((Schema) savedSchema).getViews()) {
				saveName(connection, schemaName, view.getDbName(), TYPE_VIEW);
			}
		}
	}

	public void saveTableName(Connection connection, String schemaName, Table table) throws TeamRepositoryException {
		saveName(connection, schemaName, table.getDbName(), TYPE_TABLE);
	}

	private void saveName(Connection connection, String schemaName, String name, String type) throws TeamRepositoryException {
		// Check first, then insert, so an existing (schema, table) pair never reaches the unique
		// index.
		if (queryStrings(connection, SELECT_TABLE, schemaName, name).isEmpty()) {
			update(connection, INSERT_TABLE, schemaName, name, type);
		}
	}

	public void deleteTableName(Connection connection, String schemaName, String tableName) throws TeamRepositoryException {
		// Deletes nothing, without error, when the name is not recorded.
		update(connection, DELETE_TABLE, schemaName, tableName);
	}

	public List<String> getTableNames(Connection connection, String schemaName, String type) throws TeamRepositoryException {
		return queryStrings(connection, SELECT_TABLES_OF_TYPE, schemaName, type);
	}

	public String getSchemaName(Connection connection, String packageURI) throws TeamRepositoryException {
		List<String> names = queryStrings(connection, SELECT_SCHEMA_OF_PACKAGE, packageURI);
		// Returns the first matching schema, or null when the package is not mapped.
		return names.isEmpty() ? null : names.get(0);
	}

	/**
	 * The schemas of PACKAGE_MAP in the order they were created, then schemas only known from
	 * TABLE_MAP.
	 */
	public List<String> getSchemaNames(Connection connection) throws TeamRepositoryException {
		Set<String> names = new LinkedHashSet<String>(queryStrings(connection, SELECT_MAPPED_SCHEMAS));
		names.addAll(queryStrings(connection, SELECT_TABLE_SCHEMAS));
		names.remove(schema.getDbName());
		return new ArrayList<String>(names);
	}

	public void deleteSchema(Connection connection, String schemaName) throws TeamRepositoryException {
		// Clears the schema's TABLE_MAP rows and then its PACKAGE_MAP rows on the same connection.
		update(connection, DELETE_TABLES, schemaName);
		update(connection, DELETE_PACKAGES, schemaName);
	}

	public void fixDatabaseMetadataForContributedSchemas() throws TeamRepositoryException {
		getConnectionPoolService().withCurrentConnection(new IConnectionRunnable<Object>() {
			public Object run(Connection connection) throws TeamRepositoryException {
				// Visits each schema recorded without a package, other than the master schema, and
				// reconciles its TABLE_MAP rows with the database.
				for (String schemaName : queryStrings(connection, SELECT_CONTRIBUTED_SCHEMAS, schema.getDbName())) {
					fixTableNames(connection, schemaName);
				}
				return null;
			}
		});
	}

	/**
	 * Records the tables and views the schema has in the database and forgets the recorded ones it
	 * no longer has.
	 */
	private void fixTableNames(Connection connection, String schemaName) throws TeamRepositoryException {
		// recorded holds the names from TABLE_MAP; existing collects what the database metadata
		// reports.
		Set<String> recorded = new HashSet<String>(queryStrings(connection, SELECT_TABLES, schemaName));
		Set<String> existing = new HashSet<String>();
		try {
			DatabaseMetaData metaData = connection.getMetaData();
			// Upper-casing with Locale.ENGLISH avoids locale-specific case rules in the schema
			// pattern. A null catalog and "%" match every table and view of that schema.
			ResultSet rs = metaData.getTables(null, schemaName.toUpperCase(Locale.ENGLISH), "%", new String[] { TYPE_TABLE, TYPE_VIEW }); //$NON-NLS-1$
			try {
				while (rs.next()) {
					String name = rs.getString("TABLE_NAME"); //$NON-NLS-1$
					existing.add(name);
					if (!recorded.contains(name)) {
						// The metadata's TABLE_TYPE is stored as TYPE, for example "VIEW" for a
						// view.
						update(connection, INSERT_TABLE, schemaName, name, rs.getString("TABLE_TYPE")); //$NON-NLS-1$
					}
				}
			} finally {
				rs.close();
			}
		} catch (SQLException e) {
			throw new InternalRepositoryException(e.getMessage(), e);
		}
		// Rows whose names the metadata did not report are deleted. The match is by exact string,
		// so a difference in case counts as missing.
		for (String name : recorded) {
			if (!existing.contains(name)) {
				update(connection, DELETE_TABLE, schemaName, name);
			}
		}
	}

	// ------------------------------------------------------------------ properties

	public String getRepositoryProperty(Connection connection, String name) throws TeamRepositoryException {
		// Uses the service's own model and rewriter.
		return getRepositoryProperty(getProvider(), schema, rewriter, connection, name);
	}

	private static String getRepositoryProperty(IDbProvider provider, Schema schema, RepositoryQueryRewriter rewriter, Connection connection,
			String name) throws TeamRepositoryException {
		// Returns null until the properties table exists, so callers can ask during or before
		// creation.
		if (!provider.doesTableExist(schema.getTable(PROPERTIES), connection)) {
			return null;
		}
		List<String> values = queryStrings(rewriter, connection, SELECT_PROPERTY, name);
		return values.isEmpty() ? null : values.get(0);
	}

	/**
	 * Reads a repository property with the master schema of a provider, outside the service.
	 */
	public static String getRepositoryProperty(IDbProvider provider, Schema schema, Connection connection, String name) throws TeamRepositoryException {
		// Builds a new rewriter on each call, for callers without an active service.
		return getRepositoryProperty(provider, schema, new RepositoryQueryRewriter(schema), connection, name);
	}

	public void setRepositoryProperty(Connection connection, String name, String value) throws TeamRepositoryException {
		setRepositoryProperty(rewriter, connection, name, value);
	}

	/**
	 * @return the values stored under the name, none if the property is not stored
	 */
	public static List<String> getRepositoryPropertyValues(RepositoryQueryRewriter rewriter, Connection connection, String name)
			throws TeamRepositoryException {
		// Unlike getRepositoryProperty, this does not check that the table exists and returns
		// every matching row.
		return queryStrings(rewriter, connection, SELECT_PROPERTY, name);
	}

	/**
	 * Sets a repository property with the master schema of a provider, outside the service.
	 */
	public static void setRepositoryProperty(Schema schema, Connection connection, String name, String value) throws TeamRepositoryException {
		setRepositoryProperty(new RepositoryQueryRewriter(schema), connection, name, value);
	}

	public static void setRepositoryProperty(RepositoryQueryRewriter rewriter, Connection connection, String name, String value)
			throws TeamRepositoryException {
		// When no row is updated, the name is new and is inserted. Setting "a" first inserts it;
		// setting it again updates that row.
		if (update(rewriter, connection, UPDATE_PROPERTY, value, name) == 0) {
			update(rewriter, connection, INSERT_PROPERTY, name, value);
		}
	}

	// ------------------------------------------------------------------ SQL helpers

	private List<String> queryStrings(Connection connection, String query, Object... parameters) throws TeamRepositoryException {
		// The instance helpers pass the service's rewriter to the static versions.
		return queryStrings(rewriter, connection, query, parameters);
	}

	private int update(Connection connection, String query, Object... parameters) throws TeamRepositoryException {
		return update(rewriter, connection, query, parameters);
	}

	/**
	 * @return the first column of every row, as strings
	 */
	private static List<String> queryStrings(RepositoryQueryRewriter rewriter, Connection connection, String query, Object... parameters)
			throws TeamRepositoryException {
		try {
			// Logical names must be rewritten before preparing, since the database knows only the
			// database names.
			PreparedStatement statement = connection.prepareStatement(rewriter.rewriteQuery(query));
			try {
				setParameters(statement, parameters);
				ResultSet rs = statement.executeQuery();
				try {
					List<String> values = new ArrayList<String>();
					while (rs.next()) {
						// getString converts any column type, so MAX(ORDER) arrives as text that
						// saveSchema parses back.
						values.add(rs.getString(1));
					}
					return values;
				} finally {
					rs.close();
				}
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			throw new InternalRepositoryException(e.getMessage(), e);
		}
	}

	/**
	 * @return the number of rows changed
	 */
	private static int update(RepositoryQueryRewriter rewriter, Connection connection, String query, Object... parameters) throws TeamRepositoryException {
		try {
			PreparedStatement statement = connection.prepareStatement(rewriter.rewriteQuery(query));
			try {
				setParameters(statement, parameters);
				return statement.executeUpdate();
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			throw new InternalRepositoryException(e.getMessage(), e);
		}
	}

	private static void setParameters(PreparedStatement statement, Object... parameters) throws SQLException {
		for (int i = 0; i < parameters.length; i++) {
			if (parameters[i] == null) {
				// JDBC parameters are 1-based. A null, such as the master schema's package URI, is
				// bound as a VARCHAR null, because setObject cannot infer a type from null.
				statement.setNull(i + 1, Types.VARCHAR);
			} else {
				statement.setObject(i + 1, parameters[i]);
			}
		}
	}
}
