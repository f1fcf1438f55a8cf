/*
 * Describes the blackboard's six tables as an in-memory relational model. buildSchema creates the
 * schema, then each table with its columns and indexes. Each table's database name comes from
 * DataTypeMapper.asValidTableName, which is given the names handed out so far. Both getSchema
 * methods build a fresh model from the database provider, and the post-create and delete hooks do
 * nothing. UUID keys are fixed-width character columns, and each stored value is a BLOB beside a
 * VARCHAR holding the name of its encoding.
 */
package com.ibm.team.repository.migration.internal.impl;

import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.db.provider.ISchema;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.rdbmodel.Column;
import com.ibm.team.repository.service.internal.rdbmodel.Index;
import com.ibm.team.repository.service.internal.rdbmodel.RdbFactory;
import com.ibm.team.repository.service.internal.rdbmodel.Schema;
import com.ibm.team.repository.service.internal.rdbmodel.Table;
import com.ibm.team.repository.service.internal.schemagen.AbstractSchemaProvider;
import com.ibm.team.repository.service.internal.schemagen.DataTypeMapper;

import java.sql.Connection;
import java.sql.Types;
import java.util.HashSet;
import java.util.Set;

/**
 * Contributes the BLACKBOARD schema, where an import keeps what it cannot place yet: unknown items
 * and properties, deferred item states, replacements, deleted items and arbitrary properties.
 * Values are stored as documents with the name of their encoding.
 */
public class BlackboardSchemaProvider extends AbstractSchemaProvider {

	public static final String SCHEMA = "BLACKBOARD"; //$NON-NLS-1$

	private static final String UUID = "CHAR(23)"; //$NON-NLS-1$

	private static final String ENCODING = "VARCHAR(32)"; //$NON-NLS-1$

	private static final String DOCUMENT = "BLOB"; //$NON-NLS-1$

	/**
	 * @return the blackboard schema for the repository's database
	 */
	public static Schema getSchema(IComponentMetadataProviderManagerService cmpms) {
		// Takes the database provider from the metadata service; the schema is built anew on every
		// call.
		return buildSchema(cmpms.getDbProvider());
	}

	@Override
	public ISchema getSchema(IDbProvider provider, Connection connection) {
		return buildSchema(provider);
	}

	@Override
	public void runPostCreateSetup(ISchema schema, Connection connection) {
		// the tables start empty
	}

	@Override
	public void deleteSchemaTables(String schemaName, Connection connection) {
		// every table is in the repository's mapping
	}

	public static Schema buildSchema(IDbProvider provider) {
		DataTypeMapper mapper = new DataTypeMapper(provider);
		Schema schema = RdbFactory.eINSTANCE.createSchema();
		schema.setLogicalName(SCHEMA);
		// In single-schema mode the tables go into the provider's one schema, while the logical
		// name stays BLACKBOARD, so lookups by logical name work in both modes.
		schema.setDbName(provider.useSingleSchema() ? provider.getSingleSchemaName() : SCHEMA);
		// Holds the database names given out so far; each addTable call passes it to the mapper
		// and then adds its own name.
		Set<String> tableNames = new HashSet<String>();

		Table table = addTable(schema, mapper, tableNames, "UNKNOWN_ITEMS"); //$NON-NLS-1$
		Column column = addColumn(table, "ITEM_UUID", UUID, Types.CHAR, false); //$NON-NLS-1$
		// ITEM_UUID may repeat across rows, so its index is not unique; the unique KEY_UUID index
		// allows one row per key.
		addIndex(table, false, column);
		addIndex(table, true, addColumn(table, "KEY_UUID", UUID, Types.CHAR, false)); //$NON-NLS-1$
		addColumn(table, "VAL_ENCODING", ENCODING, Types.VARCHAR, false); //$NON-NLS-1$
		addColumn(table, "ITEM_VALUE", DOCUMENT, Types.BLOB, false); //$NON-NLS-1$

		table = addTable(schema, mapper, tableNames, "UNKNOWN_PROPERTIES"); //$NON-NLS-1$
		addIndex(table, true, addColumn(table, "KEY_UUID", UUID, Types.CHAR, false)); //$NON-NLS-1$
		addColumn(table, "VAL_ENCODING", ENCODING, Types.VARCHAR, false); //$NON-NLS-1$
		addColumn(table, "UNKNOWN_PROPERTIES_VALUE", DOCUMENT, Types.BLOB, false); //$NON-NLS-1$

		table = addTable(schema, mapper, tableNames, "ARBITRARY_PROPERTIES"); //$NON-NLS-1$
		// ARBITRARY_PROPERTIES is keyed by a string of up to 255 characters rather than a UUID,
		// still one row per key.
		addIndex(table, true, addColumn(table, "KEY_COL", "VARCHAR(255)", Types.VARCHAR, false)); //$NON-NLS-1$ //$NON-NLS-2$
		addColumn(table, "VAL_ENCODING", ENCODING, Types.VARCHAR, false); //$NON-NLS-1$
		addColumn(table, "ARBITRARY_PROPERTIES_VALUE", DOCUMENT, Types.BLOB, false); //$NON-NLS-1$

		table = addTable(schema, mapper, tableNames, "DEFERRED_ITEMS"); //$NON-NLS-1$
		column = addColumn(table, "ITEM_UUID", UUID, Types.CHAR, false); //$NON-NLS-1$
		addIndex(table, false, column);
		addIndex(table, true, addColumn(table, "KEY_UUID", UUID, Types.CHAR, false)); //$NON-NLS-1$
		addColumn(table, "ITEM_TYPE_DBID", "INTEGER", Types.INTEGER, false); //$NON-NLS-1$ //$NON-NLS-2$
		addColumn(table, "IS_CURRENT", "SMALLINT", Types.SMALLINT, false); //$NON-NLS-1$ //$NON-NLS-2$
		addColumn(table, "VAL_ENCODING", ENCODING, Types.VARCHAR, false); //$NON-NLS-1$
		addColumn(table, "ITEM_VALUE", DOCUMENT, Types.BLOB, false); //$NON-NLS-1$
		// This is the one nullable column of DEFERRED_ITEMS, so a deferred state can be stored
		// without unknown properties.
		addColumn(table, "UNKNOWN_PROPERTIES_VALUE", DOCUMENT, Types.BLOB, true); //$NON-NLS-1$

		table = addTable(schema, mapper, tableNames, "REPLACEMENT_ITEMS"); //$NON-NLS-1$
		addIndex(table, false, addColumn(table, "ITEM_UUID", UUID, Types.CHAR, false)); //$NON-NLS-1$
		// NS_URI and TYPE_NAME may be null; the replacement's UUID and type id may not.
		addColumn(table, "NS_URI", "VARCHAR(255)", Types.VARCHAR, true); //$NON-NLS-1$ //$NON-NLS-2$
		addColumn(table, "TYPE_NAME", "VARCHAR(255)", Types.VARCHAR, true); //$NON-NLS-1$ //$NON-NLS-2$
		addColumn(table, "REPLACEMENT_ITEM_UUID", UUID, Types.CHAR, false); //$NON-NLS-1$
		addColumn(table, "REPLACEMENT_TYPE_DBID", "INTEGER", Types.INTEGER, false); //$NON-NLS-1$ //$NON-NLS-2$

		table = addTable(schema, mapper, tableNames, "DELETED_ITEMS"); //$NON-NLS-1$
		// The index on ITEM_UUID is not unique, so the same id may occur in more than one row.
		addIndex(table, false, addColumn(table, "ITEM_UUID", UUID, Types.CHAR, false)); //$NON-NLS-1$
		return schema;
	}

	private static Table addTable(Schema schema, DataTypeMapper mapper, Set<String> tableNames, String logicalName) {
		Table table = RdbFactory.eINSTANCE.createTable();
		table.setLogicalName(logicalName);
		// The database name can differ from the logical name; index names are built from the
		// database name.
		table.setDbName(mapper.asValidTableName(schema.getLogicalName(), logicalName, tableNames));
		tableNames.add(table.getDbName());
		schema.getTables().add(table);
		return table;
	}

	private static Column addColumn(Table table, String name, String dbType, int jdbcType, boolean nullable) {
		Column column = RdbFactory.eINSTANCE.createColumn();
		column.setLogicalName(name);
		column.setDbName(name);
		column.setDbType(dbType);
		column.setJdbcType(jdbcType);
		column.setNullable(nullable);
		table.getColumns().add(column);
		return column;
	}

	private static void addIndex(Table table, boolean unique, Column column) {
		Index index = RdbFactory.eINSTANCE.createIndex();
		// Joins the table and column database names with an underscore: a table named T with
		// column ITEM_UUID gets index T_ITEM_UUID.
		String name = table.getDbName() + '_' + column.getDbName();
		index.setLogicalName(name);
		index.setDbName(name);
		index.setUnique(unique);
		table.getIndices().add(index);
		index.getColumns().add(column);
	}
}
