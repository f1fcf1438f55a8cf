package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.internal.rdbmodel.Schema;
import com.ibm.team.repository.service.internal.schemagen.AbstractSchemaProvider;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TableDeletionStrategy extends SchemaDeletionStrategy {

    /** The VIEW key. */
    static final String VIEW = "VIEW"; //$NON-NLS-1$

    /** The TABLE key. */
    static final String TABLE = "TABLE"; //$NON-NLS-1$

    /** The format of the statement used to select tables and views. */
    static final String SELECT = "SELECT {TABLE_NAME} FROM {%s} WHERE {SCHEMA_NAME} = ? AND {TYPE} = ?"; //$NON-NLS-1$

    /** The message used when collecting the items that need to be dropped fails. */
    static final String COLLECT_MSG = Messages.getServerString("TableDeletionStrategy.needToDrop"); //$NON-NLS-1$

    public TableDeletionStrategy(Schema masterSchema, Connection connection, AbstractDatabaseService service) {
        super(masterSchema, connection, service);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void doDropSchema(String schemaName, Connection txConnection) throws TeamRepositoryException {
        String realDbSchema = schemaName;
        if (getProvider().useSingleSchema()) 
            realDbSchema = getProvider().getSingleSchemaName();
        // Names are looked up under the logical schemaName but dropped in realDbSchema. Views go
        // before tables so that no view still refers to a table being dropped.
        List<String> views = getTablesOrViewsToDrop(schemaName, txConnection, VIEW);
        for (String view : views)
            getProvider().dropView(realDbSchema, view, txConnection);
        List<String> tables = getTablesOrViewsToDrop(schemaName, txConnection, TABLE);
        for (String table : tables)
            getProvider().dropTable(realDbSchema, table, txConnection);
        
        AbstractSchemaProvider provider = null;
        // Prefix matches are case-sensitive and independent. When a schema provider is not found,
        // its extra tables are skipped without error.
        if (schemaName.startsWith("SDB")) { //$NON-NLS-1$
            provider = getSchemaProviderByName("com.ibm.team.jfs.rdf.internal.jena.sdb.SdbSchemaProvider"); //$NON-NLS-1$
            if (provider != null) {
                provider.deleteSchemaTables(schemaName, txConnection);
            }
        }
        if (schemaName.startsWith("RDF")) { //$NON-NLS-1$
            provider = getSchemaProviderByName("com.ibm.team.jfs.rdf.internal.jena.db2store.Db2RdfSchemaProvider"); //$NON-NLS-1$
            if (provider != null) {
                provider.deleteSchemaTables(schemaName, txConnection);
            }
        }
        // Under a single schema, the schema is dropped only when its name equals the single schema
        // name, ignoring case. Otherwise the shared schema is kept.
        if (!getProvider().useSingleSchema() || getProvider().getSingleSchemaName().equalsIgnoreCase(schemaName))
            getProvider().dropSchema(schemaName, txConnection, false);
    }

    /**
     * Given a type collect the tables from the logical table map.
     * 
     * @param schemaName the name of the schema to search.
     * @param txConnection the connection to use.
     * @param type one of {@link #VIEW} or {@link #TABLE}.
     * @return the list of tables or views to drop.
     * @throws TeamRepositoryException
     */
    private List<String> getTablesOrViewsToDrop(String schemaName, Connection txConnection, String type) throws TeamRepositoryException {
        // Returns an empty list when no rows match. The statement and result set are closed in
        // finally blocks even if reading fails.
        List<String> tablesToDrop = new ArrayList<String>(20);
        try {
            // %s becomes the qualified logical table map, and the rewriter handles the remaining
            // braced names. Locale.ENGLISH keeps the formatting independent of the default locale.
            String query = String.format(Locale.ENGLISH, SELECT, getQualifiedLogicalTableMap());
            PreparedStatement statement = txConnection.prepareStatement(getRewriter().rewriteQuery(query));
            try {
                statement.setString(1, schemaName);
                statement.setString(2, type);
                ResultSet set = statement.executeQuery();
                try {
                    while (set.next()) {
                        String tableName = set.getString(1);
                        tablesToDrop.add(tableName);
                    }
                }
                finally {
                    set.close();
                }
            }
            finally {
                statement.close();
            }
            return tablesToDrop;
        }
        catch (SQLException ex) {
            throw new TeamRepositoryException(COLLECT_MSG, ex);
        }
    }

}
