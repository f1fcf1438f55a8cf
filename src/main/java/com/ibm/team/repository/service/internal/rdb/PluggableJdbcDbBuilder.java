package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.db.provider.IIndex;
import com.ibm.team.repository.service.db.provider.IIndexStatement;
import com.ibm.team.repository.service.db.provider.ISchema;
import com.ibm.team.repository.service.db.provider.ITable;
import com.ibm.team.repository.service.internal.db.util.JdbcDB;
import com.ibm.team.repository.service.internal.db.util.JdbcDBBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the JdbcDBBuilder that uses the <code>provider</code> to manage schema
 * operations that are database specific.
 */
public class PluggableJdbcDbBuilder extends JdbcDBBuilder {

    static final String FAILED_CLEANUP_MSG = Messages.getServerString("PluggableJdbcDbBuilder.failedSchemaCleanup"); //$NON-NLS-1$
    static final String NO_STMT_MSG = Messages.getServerString("PluggableJdbcDbBuilder.noStmtsInSchema"); //$NON-NLS-1$
    
    private ISchema schema;
    private String[] createStatements;
    private IDbProvider provider;
    
    public PluggableJdbcDbBuilder(JdbcDB aDB, ISchema schema, IDbProvider provider) {
        super(aDB);
        this.schema = schema;
        this.provider = provider;
    }
    
    /**
     * Return the name of the schema we are working with.
     *
     * @return name of the schema.
     */
    @Override
    public String schema() {
        return schema.getName();
    }

    private List<ITable> getTablesToBuild() throws TeamRepositoryException {
        List<ITable> tablesToBuild = new ArrayList<ITable>(schema.getTables().size());
        for (ITable table : schema.getTables()) {
            if (!provider.doesTableExist(table, db().connection()))
                tablesToBuild.add(table);
        }
        return tablesToBuild;
    }

    private void dropTable(ITable table) throws TeamRepositoryException {
        String realSchemaName = table.getSchema().getName();
        // Under a single schema, tables live in that schema instead of the logical one.
        if (provider.useSingleSchema()) {
            realSchemaName = provider.getSingleSchemaName();
        }
        provider.dropTable(realSchemaName, table.getName(), db().connection());
    }

    private String getSchemaToBuild() {
        if (provider.useSingleSchema()) {
            // Null under a single schema, so cleanup never drops the shared schema.
            return null;
        }
        return schema.getName();
    }
    
    /**
     * Create the schema artifacts in the database.  The tables that do not yet exist are recorded first.  If
     * building throws, the recorded tables that now exist are dropped and, unless a single schema is used,
     * the schema is dropped as well.
     */
    @Override
    public void buildArtifactsFromCreateStatements() throws TeamRepositoryException, SQLException {
        String schemaToBuild = getSchemaToBuild();
        // Tables are recorded before building so cleanup drops only tables that did not exist
        // beforehand. Tables that already existed are left alone.
        List<ITable> tablesToBuild = getTablesToBuild();
        boolean success = false;
        try {
            super.buildArtifactsFromCreateStatements();
            success = true;
        }
        finally {
            if (!success) {
                try {
                    for (ITable table : tablesToBuild) {
                        // Only tables that now exist are dropped, since the build may have stopped
                        // partway.
                        if (provider.doesTableExist(table, db().connection()))
                            // we might have failed to create some tables
                            dropTable(table);
                    }
                    if (schemaToBuild != null) {
                        provider.dropSchema(schemaToBuild, db().connection(), false);
                    }
                }
                catch (Throwable ex) {
                    // Cleanup errors are logged and swallowed, so the exception from the build
                    // still propagates out of the finally block.
                    logger.error(NLS.bind(FAILED_CLEANUP_MSG, schemaToBuild), ex);
                }
            }
        }
    }
    
    /**
     * Returns an array of strings that create the tables in the schema.
     *
     * @return array of create table strings.
     */
    @Override
    public String[] createTableStatements() throws TeamRepositoryException {
        // The array is cached only when non-empty. An empty result is not cached, so the provider
        // is asked again and the warning repeats on each call.
        if (createStatements != null) {
            return createStatements;
        }

        String[] genStmts = provider.getCreateStatements(schema);
        if (genStmts == null) {
            genStmts = new String[0];
        }
        List allStmts = new ArrayList<String>(genStmts.length);
        addNonEmpty(allStmts, genStmts);

        if (allStmts.isEmpty()) {
            logger.warn(NLS.bind(NO_STMT_MSG, schema()));
            return new String[] {};
        }
        createStatements = (String[]) allStmts.toArray(new String[allStmts.size()]);
        return createStatements;
    }

    /**
     * Return the list of the index creation strings.
     *
     * @return the list of index creation strings.
     */
    @Override
    public List<IIndexStatement> createIndicesStatements() {
        return provider.getCreateIndexStatements(schema);
    }
    
    @Override
    public List<IIndexStatement> createIndicesStatements(ITable table) {
        return provider.getCreateIndexStatements(table);
    }

    /**
     * Return the list index drop statements.
     *
     * @return the list of index drop statements.
     */
    @Override
    public List<IIndexStatement> dropIndicesStatements() {
        return provider.getDropIndexStatements(schema);
    }

    @Override
    public IIndexStatement dropIndexStatement(IIndex anIndex) {
        return provider.getDropIndexStatement(anIndex);
    }
    
    @Override
    protected void clearIndexMetadataCache(IIndex anIndex) {
        provider.clearIndexMetadataCache(anIndex);
    }
    
    @Override
    protected String dropConstraintsIfNecessary(IIndex index) throws SQLException {
        return provider.dropConstraintsBeforeDroppingIndexIfNecessary(db().connection(), index);
    }

    /**
     * Null and blank entries are skipped and the rest are trimmed. For example, {" CREATE X ",
     * null, "  "} yields one statement, "CREATE X".
     */
    private void addNonEmpty(List allStmts, String[] stmtsToAdd) {
        for (int i = 0; i < stmtsToAdd.length; i++) {
            String stmt = stmtsToAdd[i];
            if (stmt != null) {
                stmt = stmt.trim();
                if (stmt.length() != 0)
                    allStmts.add(stmt);
            }
        }
    }
    
    @Override
    protected String getQualifiedIndexName(IIndex index) {
        return provider.getQualifiedName(index);
    }
    
    @Override
    protected boolean doesIndexExist(IIndex index) throws TeamRepositoryException {
        try {
            return provider.doesIndexExist(index, db().connection());
        } catch (TeamRepositoryException e) {
            // Only for the Derby provider, an SQLException cause is treated as "index absent". Any
            // other cause or provider rethrows.
            if (isDerby(provider) && isExceptionForWorkaround(e))
                return false;
            throw e;
        }
    }
    
    private boolean isDerby(IDbProvider provider) {
        // Matches only the provider named exactly "DERBY"
        return "DERBY".equalsIgnoreCase(provider.getName()); //$NON-NLS-1$
    }

    private boolean isExceptionForWorkaround(TeamRepositoryException e) {
        // we only expect this to be an SQLException case.
        Throwable cause = e.getCause();
        return cause instanceof SQLException;
    }
    
    @Override
    protected String[] createTableStatements(ITable table) throws TeamRepositoryException {
        return provider.getCreateTableStatements(table);
    }
    
    @Override
    public void createIndices(boolean avoidDuplicates) throws SQLException, TeamRepositoryException {
        super.createIndices(avoidDuplicates);
        // Statistics are collected only after all indices are created, so they cover them.
        provider.collectStatistics(schema, db().connection());
    }
    
    @Override
    protected boolean dbRequiresCommitToClearPendingDrop() {
        return provider.requiresCommitToClearPendingDrop();
    }
}
