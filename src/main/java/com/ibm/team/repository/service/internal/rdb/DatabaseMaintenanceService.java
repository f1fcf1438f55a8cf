/*
 * Maintains the relational database behind the repository: it creates, drops and re-indexes
 * schemas, gathers statistics, and brings an existing database up to the current models. Public
 * operations wrap private internal methods in transaction runnables that hand them the
 * transaction's JDBC connection. The upgrade path first runs analyzeModelEvolutions, which
 * compares each installed package's tables, columns, indices and server version record with the
 * model and collects pending changes and error messages in a ModelUpdateData; any queued error
 * aborts before changes are applied. internalUpdateAllSchemas then applies the collected columns,
 * nullability changes and tables, reconciles contributed and custom schemas, and refreshes the
 * types table. The returned results name the tables that still need indices, which createIndexes
 * can build.
 */
package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.IType;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.util.ComponentRegistry;
import com.ibm.team.repository.common.internal.util.VersionStringComparator;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.ServerVersionRecord;
import com.ibm.team.repository.common.model.query.BaseServerVersionRecordQueryModel;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.migration.internal.events.MigrationEventDispatcher;
import com.ibm.team.repository.migration.internal.service.IInternalMigrationInfoService;
import com.ibm.team.repository.migration.internal.service.MigrationHandlerDispatcher;
import com.ibm.team.repository.migration.internal.stats.AddTablesStats;
import com.ibm.team.repository.service.IComponentService;
import com.ibm.team.repository.service.IItemQueryResult;
import com.ibm.team.repository.service.IServerQueryService;
import com.ibm.team.repository.service.db.provider.IColumn;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.db.provider.IIndex;
import com.ibm.team.repository.service.db.provider.ISchema;
import com.ibm.team.repository.service.db.provider.ITable;
import com.ibm.team.repository.service.db.provider.IndexStatement;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.IMappingService;
import com.ibm.team.repository.service.internal.IRdbRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryRunnable;
import com.ibm.team.repository.service.internal.dataaccess.IMediatorService;
import com.ibm.team.repository.service.internal.dataaccess.ItemTypesToDBIDs;
import com.ibm.team.repository.service.internal.dataaccess.RepositoryQueryRewriter;
import com.ibm.team.repository.service.internal.db.util.JdbcDBBuilder;
import com.ibm.team.repository.service.internal.rdbmap.AbstractORMap;
import com.ibm.team.repository.service.internal.rdbmap.ChildTableMap;
import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;
import com.ibm.team.repository.service.internal.rdbmap.FeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;
import com.ibm.team.repository.service.internal.rdbmap.MapElement;
import com.ibm.team.repository.service.internal.rdbmap.MultivaluedFeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.TableMap;
import com.ibm.team.repository.service.internal.rdbmodel.Column;
import com.ibm.team.repository.service.internal.rdbmodel.Schema;
import com.ibm.team.repository.service.internal.rdbmodel.Table;
import com.ibm.team.repository.service.internal.schemagen.AbstractSchemaProvider;
import com.ibm.team.repository.service.internal.schemagen.DataTypeMapper;
import com.ibm.team.repository.service.internal.schemagen.IPersistentMappingService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * This class is used to perform maintenance types of operations on
 * the database.
 */
@SuppressWarnings("restriction")
public class DatabaseMaintenanceService extends AbstractDatabaseService implements IDatabaseMaintenanceService {


    /**
     * Each message text is looked up once, when the class is initialized, through
     * Messages.getServerString; most carry placeholders that NLS.bind fills with table, schema,
     * class or attribute names where they are used.
     */
    static final String ERROR_SOURCE_DATABASE_IS_TOO_OLD = Messages.getServerString("DatabaseMaintenanceService.errorSourceDatabseIsTooOld"); //$NON-NLS-1$

    static final String ERRORS_DURING_ADD_TABLES = Messages.getServerString("DatabaseMaintenanceService.errorDuringAddTables"); //$NON-NLS-1$

    static final String EXCEPTION_CREATING_INDICES_MSG = Messages.getServerString("DatabaseMaintenanceService.exceptionOccurred"); //$NON-NLS-1$

    static final String FAILED_TO_ADD_TABLE_TO_SCHEMA_MSG = Messages.getServerString("DatabaseMaintenanceService.failedToAddTableToSchema"); //$NON-NLS-1$

    static final String FAILED_TO_CREATE_INDICES_MSG = Messages.getServerString("DatabaseMaintenanceService.failedToCreateIndices"); //$NON-NLS-1$

    static final String FAILED_TO_FIND_SERVER_VERSION_RECORDS_MSG = Messages.getServerString("DatabaseMaintenanceService.failedToFindServerVersionRecord");

    static final String FAILED_TO_CREATE_TABLE_MSG =
            Messages.getServerString("DatabaseMaintenanceService.failedToCreateTable"); //$NON-NLS-1$

    static final String FAILED_WAITING_FOR_SCHEMA_UPDATE_MSG = Messages.getServerString("DatabaseMaintenanceService.failedWaitingForSchemaUpdate"); //$NON-NLS-1$

    /**
     * The ILLEGAL_MODEL_EVOLUTION texts that the analysis uses are queued as error messages so one
     * run reports every problem; only the DETECTED text is thrown, after all queued errors have
     * been logged.
     */
    static final String ILLEGAL_MODEL_EVOLUTION_ATTRIB_REMOVED_MSG = Messages.getServerString("DatabaseMaintenanceService.illegalModelEvolutionAttribRemoved"); //$NON-NLS-1$

    static final String ILLEGAL_MODEL_EVOLUTION_DETECTED_MSG =
            Messages.getServerString("DatabaseMaintenanceService.illegalModelEvolutionDetected"); //$NON-NLS-1$

    static final String ILLEGAL_MODEL_EVOLUTION_MAY_NOT_MAKE_ATTRIB_UNIQUE =
            Messages.getServerString("DatabaseMaintenanceService.illegalModelEvolutionMayNotMakeAttribUnique");

    static final String ILLEGAL_MODEL_EVOLUTION_MODEL_WENT_BACKWARDS_MSG =
            Messages.getServerString("DatabaseMaintenanceService.illegalModelEvolutionModelWentBackwards"); //$NON-NLS-1$

    static final String ILLEGAL_MODEL_EVOLUTION_NEEDS_DEFAULT_MSG =
            Messages.getServerString("DatabaseMaintenanceService.illegalModelEvolutionNeedsDefault"); //$NON-NLS-1$

    static final String ILLEGAL_MODEL_EVOLUTION_NEEDS_NON_EMPTY_STRING_DEFAULT_MSG = Messages.getServerString("DatabaseMaintenanceService.illegalModelEvolutionNeedsNonEmptyStringDefault");
    
    static final String ILLEGAL_MODEL_EVOLUTION_NO_ATTRIBUTE_DESCRIPTION_MSG =
            Messages.getServerString("DatabaseMaintenanceService.illegalModelEvolutionNoAttributeDescription"); //$NON-NLS-1$

    static final String ILLEGAL_MODEL_EVOLUTION_NO_ATTRIBUTE_GENERALIZATION_DESCRIPTION_MSG =
            Messages.getServerString("DatabaseMaintenanceService.illegalModelEvolutionNoAttributeGeneralizationDescription"); //$NON-NLS-1$

    static final String ILLEGAL_MODEL_EVOLUTION_NO_TYPE_DESCRIPTION_MSG =
            Messages.getServerString("DatabaseMaintenanceService.illegalModelEvolutionNoTypeDescription"); //$NON-NLS-1$

    static final String ILLEGAL_MODEL_EVOLUTION_NO_VERSION_BUMP_MSG =
            Messages.getServerString("DatabaseMaintenanceService.illegalModelEvolutionNoVersionBump"); //$NON-NLS-1$

    static final String ILLEGAL_MODEL_EVOLUTION_NON_ZERO_LOWER_BOUND_MSG =
            Messages.getServerString("DatabaseMaintenanceService.illegalModelEvolutionNonZeroLowerBound"); //$NON-NLS-1$

    static final String ILLEGAL_MODEL_EVOLUTION_TABLE_REMOVED_MSG =
            Messages.getServerString("DatabaseMaintenanceService.illegalModelEvolutionTableRemoved"); //$NON-NLS-1$

    /**
     * The MODEL_EVOLUTION texts are written only to modelEvolutionLogger at info level, as
     * ModelUpdateData records each detected change.
     */
    static final String MODEL_EVOLUTION_ADDED_NEW_ATTRIBUTE_MSG =
            Messages.getServerString("DatabaseMaintenanceService.modelEvolutionAddedNewAttribute"); //$NON-NLS-1$

    static final String MODEL_EVOLUTION_ADDED_NEW_COLLECTION_MSG =
            Messages.getServerString("DatabaseMaintenanceService.modelEvolutionAddedNewCollection"); //$NON-NLS-1$

    static final String MODEL_EVOLUTION_ADDED_NEW_TYPE_MSG =
            Messages.getServerString("DatabaseMaintenanceService.modelEvolutionAddedNewType"); //$NON-NLS-1$
    
    static final String MODEL_EVOLUTION_MADE_COLUMN_NULLABLE_MSG =
            Messages.getServerString("DatabaseMaintenanceService.modelEvolutionMadeColumnNullable"); //$NON-NLS-1$

    static final String MODEL_EVOLUTION_NEW_SERVER_VERSION_RECORD_MSG =
            Messages.getServerString("DatabaseMaintenanceService.modelEvolutionNewServerVersionRecord"); //$NON-NLS-1$

    static final String MODEL_EVOLUTION_UPDATED_SERVER_VERSION_RECORD_MSG =
            Messages.getServerString("DatabaseMaintenanceService.modelEvolutionUpdatedServerVersionRecord"); //$NON-NLS-1$

    static final String UNABLE_TO_CREATE_INDICES_MSG = Messages.getServerString("DatabaseMaintenanceService.unableToCreateIndices"); //$NON-NLS-1$

    /**
     * General logger for failures while creating indices, tables and contributed schemas.
     */
    private static Log logger = LogFactory.getLog(DatabaseMaintenanceService.class);

    /**
     * Its category name is AbstractDatabaseService's name plus ".modelEvolution", so model change
     * reports can be routed or silenced apart from this class's own logger.
     */
    private static Log modelEvolutionLogger = LogFactory.getLog(AbstractDatabaseService.class.getName() + ".modelEvolution"); //$NON-NLS-1$

    /**
     * Namespace URI of the core repository package; only this package gets the minimum-version
     * check and the exemption for the contributor table in verifyNoTablesRemoved.
     */
    private static final String REPOSITORY_URI = "com.ibm.team.repository"; //$NON-NLS-1$

    /**
     * Lowest stored repository-package model version that may still be upgraded;
     * verifyDbVersionIsNotTooOld rejects anything below it, so a stored version of "20" fails and
     * "21" passes.
     */
    private static final int OLDEST_ALLOWABLE_REPOSITORY_MODEL_VERSION = 21;

    /**
     * Both lifecycle hooks only forward to the base class; no state of this class is set up or
     * released here.
     */
    @Override
    protected void activate() {
        super.activate();
    }

    @Override
    protected void deactivate() {
        super.deactivate();
    }

    /**
     * Looked up from the migration info service on every call; the dispatcher holds the migration
     * handlers that performPostAddTables initializes and then drives.
     */
    private MigrationHandlerDispatcher getDispatcher() {
        IInternalMigrationInfoService migrationInfoService = getService(IInternalMigrationInfoService.class);
        return migrationInfoService.getMigrationHandlerDispatcher();
    }

    /**
     * The drop runs inside an exclusive transaction so the package's schema is removed without
     * other work on the database interleaving.
     */
    @Override
    public void dropSchema(final String packageURI) throws TeamRepositoryException {
        getTransactionService().runExclusive(new ConnectionRunnable() {
            @Override
            protected void run( Connection txConnection) throws TeamRepositoryException {
                internalDropSchema(packageURI, txConnection);
            }
        });
    }

    private void internalDropSchema(String packageURI, Connection txConnection) throws TeamRepositoryException {
        // The deletion strategy is chosen from the connected database; when none is detected the
        // call silently does nothing.
        SchemaDeletionStrategy deletor = detectPackageDeletionStrategy(txConnection);
        if (deletor != null)
            deletor.dropPackage(packageURI, txConnection);
    }

    /**
     * Drops every schema in one exclusive transaction and only after it completes calls
     * refreshDatabaseState, returning the latch that call produces.
     */
    @Override
    public CountDownLatch dropAllSchemas() throws TeamRepositoryException {
        getTransactionService().runExclusive(new ConnectionRunnable() {
            @Override
            protected void run(Connection txConnection)  throws TeamRepositoryException {
                internalDropAllSchemas(txConnection);
            }
        });
        return refreshDatabaseState();
    }

    /**
     * Delegates to internalCreateAndSaveSchema with the include-indices flag set to true, the same
     * flag that internalUpdateContributedSchemas passes through, all within one exclusive
     * transaction.
     */
    @Override
    public void createSchema(final ISchema schema) throws TeamRepositoryException {
        getTransactionService().runExclusive(new ConnectionRunnable() {

            @Override
            protected void run(Connection txConnection) throws TeamRepositoryException {
                internalCreateAndSaveSchema(schema, txConnection, true);
            }
        });
    }

    /**
     * Index creation for every package and contributed schema shares one exclusive transaction; a
     * failure on one schema stops the rest.
     */
    @Override
    public void createAllIndices() throws TeamRepositoryException {
        getTransactionService().runExclusive(new ConnectionRunnable() {
            @Override
            protected void run(Connection txConnection)  throws TeamRepositoryException {
                internalCreateAllIndices(txConnection);
            }
        });
    }

    /**
     * Package schemas are indexed first, in the order getAllPackagesSorted returns, and
     * contributed schemas after them; a package whose schema cannot be found throws before any
     * contributed schema is touched.
     */
    private void internalCreateAllIndices(Connection txConnection) throws TeamRepositoryException {

        // create indices for all packages
        EPackage[] sorted = getAllPackagesSorted(false);
        for(int i=0; i<sorted.length; i++) {
            internalCreateIndicesForPackage(sorted[i].getNsURI(), txConnection);
        }

        // create indices for all contributed schemas
        Map<ISchema, AbstractSchemaProvider> contributedSchemas = getContributedSchemas(txConnection);
        // Contributed schemas are read through the transaction's connection on each call, and are
        // visited in the key order of the returned map.
        for(ISchema contributedSchema : contributedSchemas.keySet()){
            internalCreateIndicesForSchema(txConnection, contributedSchema);
        }

    }

    /**
     * Create all indices for all schemas *except* the contributed schemas
     * specified in the passed-in array.
     */
    @Override
    public void createAllIndicesExcept(final ISchema[] schemas) throws TeamRepositoryException {

        // Empty array means all indices
        if (schemas == null || schemas.length == 0) {
            // A null array is handled like an empty one, so nothing is excluded and the general
            // path runs.
            createAllIndices();
            return;
        }

        // Packages always get their indices here; only contributed schemas can be excluded.
        getTransactionService().runExclusive(new ConnectionRunnable() {
            @Override
            protected void run(Connection txConnection)  throws TeamRepositoryException {
                internalCreateAllIndicesExcept(txConnection, schemas);
            }
        });
    }

    private void internalCreateAllIndicesExcept(Connection txConnection, ISchema[] schemas) throws TeamRepositoryException {

        // create indices for all packages
        EPackage[] sorted = getAllPackagesSorted(false);
        for(int i=0; i<sorted.length; i++) {
            internalCreateIndicesForPackage(sorted[i].getNsURI(), txConnection);
        }

        // Exclusion is by schema name, so a different ISchema object with the same name as an
        // excluded one is still skipped.
        List<String> schemaNames = new ArrayList<String>(schemas.length);
        for (ISchema schema : schemas) {
            schemaNames.add(schema.getName());
        }


        // create indices for contributed schemas *except* for 'schemas'
        Map<ISchema, AbstractSchemaProvider> contributedSchemas = getContributedSchemas(txConnection);
        for(ISchema contributedSchema : contributedSchemas.keySet()){
            if (!schemaNames.contains(contributedSchema.getName())) {
                internalCreateIndicesForSchema(txConnection, contributedSchema);
            }
        }

    }

    /**
     * Rebuilds the indices of all package and contributed schemas
     * *except* the ones in this list.
     */
    private void internalRebuildAllIndicesExcept(Connection txConnection, ISchema[] schemas) throws TeamRepositoryException {

        // create the set of schemas that we want to exempt
        Set<String> schemaNames = new HashSet<String>(schemas.length);
        // Names go into a set so the per-schema check below is a hash lookup; duplicate names in
        // the argument collapse.
        for (ISchema schema : schemas) {
            schemaNames.add(schema.getName());
        }

        // start with the complete set of package and contributed schemas
        EPackage[] sorted = getAllPackagesSorted(false);
        // Package schemas and contributed schemas are merged into one HashSet, so a schema reached
        // both ways is rebuilt once, and the rebuild order follows hash order rather than the
        // package sort.
        Set<ISchema> allSchemas = getSchemasForPackages(sorted);
        allSchemas.addAll(getContributedSchemas(txConnection).keySet());

        // now iterate through the schemas and rebuild their indices
        for (ISchema schema : allSchemas) {

            // skip indices in this schema?
            if (schemaNames.contains(schema.getName())) {
                continue;
            }

            // Each remaining schema is rebuilt on the shared connection; a failure propagates and
            // leaves later schemas unprocessed.
            internalRebuildAllIndicesForSchema(txConnection, schema);
        }
    }

    /**
     * Resolves the package's schema by namespace URI and fails with UNABLE_TO_CREATE_INDICES_MSG
     * when none is registered, rather than passing null on.
     */
    private void internalCreateIndicesForPackage(String packageNsUri, Connection txConnection) throws TeamRepositoryException {
        ISchema schema =  getSchema(packageNsUri);
        if (schema == null) {
            throw new TeamRepositoryException(NLS.bind(UNABLE_TO_CREATE_INDICES_MSG, packageNsUri));
        }
        internalCreateIndicesForSchema(txConnection, schema);
    }

    @Override
    public void createIndicesForSchema(final ISchema schema) throws TeamRepositoryException {
        getTransactionService().runExclusive (new ConnectionRunnable(){
            @Override
            protected void run(Connection txConnection)  throws TeamRepositoryException {
                internalCreateIndicesForSchema(txConnection, schema);
            }
        });
    }

    /**
     * Builds a JDBC builder bound to this connection and schema and asks it for all the schema's
     * indices; an SQLException is logged and rethrown wrapped with the schema name.
     */
    private void internalCreateIndicesForSchema(Connection txConnection, ISchema schema) throws TeamRepositoryException {
        JdbcDBBuilder aBuilder = newBuilder(txConnection, schema);
        try {
            aBuilder.createIndices(true);
        } catch (SQLException e) {
            logger.error(e);
            throw new TeamRepositoryException(NLS.bind(EXCEPTION_CREATING_INDICES_MSG, schema.getName()), e);
        }
    }

    /**
     * Rebuilding with an empty exclusion array covers every package and contributed schema.
     */
    @Override
    public void rebuildAllIndices() throws TeamRepositoryException {
        rebuildAllIndicesExcept(new ISchema[0]);
    }

    /**
     * Capacity is twice the package count so the set need not resize while filling; a package
     * without a schema throws through getSchemaForPackage.
     */
    private Set<ISchema> getSchemasForPackages(EPackage[] sorted) throws TeamRepositoryException {
        Set<ISchema> allSchemas = new HashSet<ISchema>(sorted.length * 2);
        for(int i=0; i<sorted.length; i++) {
            allSchemas.add(getSchemaForPackage(sorted[i].getNsURI()));
        }
        return allSchemas;
    }

    /**
     * Same lookup as internalCreateIndicesForPackage but reports the rebuild message, so the error
     * names the operation that failed.
     */
    private ISchema getSchemaForPackage(String packageNsUri) throws TeamRepositoryException {
        ISchema schema =  getSchema(packageNsUri);
        if (schema == null) {
            throw new TeamRepositoryException(NLS.bind(UNABLE_TO_REBUILD_INDICES_MSG, packageNsUri));
        }
        return schema;
    }

    /**
     * As with dropSchema, nothing happens when no deletion strategy matches the connected
     * database.
     */
    @Override
    public void dropContributedSchema(final String schemaName) throws TeamRepositoryException {
        getTransactionService().runExclusive(new ConnectionRunnable() {
            @Override
            protected void run(Connection txConnection)  throws TeamRepositoryException {
                SchemaDeletionStrategy deletor = detectPackageDeletionStrategy(txConnection);
                if (deletor != null)
                    deletor.dropContributedSchema(txConnection, schemaName);
            }
            });
    }

    /**
     * Model upgrade entry point: analysis and all schema changes run in one exclusive transaction,
     * and the caller receives the old versions, the new versions and the tables that still need
     * indices.
     */
    @Override
    public UpdateResults updateAllSchemas(final boolean buildIndices) throws TeamRepositoryException {
        // An IRepositoryRunnable is used here instead of ConnectionRunnable because the analysis
        // result has to be returned out of the transaction.
        ModelUpdateData updates = getTransactionService().runExclusive(new IRepositoryRunnable<ModelUpdateData>() {
            @Override
            public ModelUpdateData run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
                // The mediator is cast to the relational variant to reach its JDBC connection; any
                // other mediator type would throw ClassCastException here.
                Connection c = ((IRdbRepositoryDataMediator)txMediator).getTxConnection();
                return internalUpdateAllSchemas(c, buildIndices);
            }
            });
        // A null result means the database had no repository schema and everything was created
        // from scratch, so an empty ModelUpdateData is used and all three reported collections are
        // empty.
        if (updates == null) {
            updates = new ModelUpdateData();
        }
        // Arguments are, in order, the map of versions before the upgrade, the map of new
        // versions, and the set built by getTablesRequiringIndexes.
        return new UpdateResults(updates.getOldServerVersions(), updates.getServerVersionUpdates(), updates.getTablesRequiringIndexes());
    }

    /**
     * Runs the post-add-tables step of every migration handler over all packages, then reports
     * success from AddTablesStats, which the private overload registers as a listener so failures
     * during that step are recorded there.
     */
    @Override
    public boolean performPostAddTables(Map<String, String> versionUpdates, Map<String, String> upgradeParameters) {
        performPostAddTables(getAllPackagesSorted(true), versionUpdates, upgradeParameters);
        return AddTablesStats.INSTANCE.isAddTablesSuccessful();
    }


    /**
     * Creates the indices for each of the given tables.
     */
    @Override
    public void createIndexes(final Set<ITable> tablesRequiringIndexes) throws TeamRepositoryException {

        // All given tables are indexed in one exclusive transaction; the first failing table stops
        // the loop and the exception carries that table's name.
        getTransactionService().runExclusive(new ConnectionRunnable() {
            @Override
            protected void run(Connection txConnection)  throws TeamRepositoryException {
                for (ITable table : tablesRequiringIndexes) {
                    addIndexForSingleTable(table, txConnection);
                }
            }
        });
    }

    /**
     * Statistics collection runs under an exclusive transaction; contributed schemas are included
     * only when the flag is set.
     */
    @Override
    public void updateStats(final boolean updateStatsForContributedSchema) throws TeamRepositoryException {
        getTransactionService().runExclusive(new ConnectionRunnable() {
            @Override
            protected void run(Connection txConnection)  throws TeamRepositoryException {
                doUpdateStats(txConnection, updateStatsForContributedSchema);
            }
        });
    }

    @Override
    public void fixDatabaseMetadataForContributedSchemas() throws TeamRepositoryException {
        getPersistentMappingService().fixDatabaseMetadataForContributedSchemas();
    }

    /**
     * Works on a connection the caller supplies, gathering provider statistics for every package
     * schema and, when the flag is set, for every contributed schema as well.
     */
    public void doUpdateStats(Connection txConnection, boolean updateStatsForContributedSchema)
            throws TeamRepositoryException {
        EPackage[] sorted = getAllPackagesSorted(false);
        for(EPackage ePackage : sorted) {
            Schema schema = getSchema(ePackage.getNsURI());
            doUpdateStats(schema, txConnection);
        }
        if (updateStatsForContributedSchema) {
            Map<ISchema, AbstractSchemaProvider> contributedSchemas = getContributedSchemas(txConnection);
            for(ISchema contributedSchema : contributedSchemas.keySet()){
                doUpdateStats(contributedSchema, txConnection);
            }
        }
    }

    /**
     * How statistics are gathered is left entirely to the database provider.
     */
    private void doUpdateStats(ISchema schema, Connection txConnection) {
        IDbProvider dbProvider = getProvider();
        dbProvider.collectStatistics(schema, txConnection);
    }

    /**
     * Accumulator filled by analyzeModelEvolutions and the checks it calls, then read by
     * internalUpdateAllSchemas to apply changes and by updateAllSchemas to report results; its
     * getters hand out the live lists and maps, not copies.
     */
    static protected class ModelUpdateData {
        /**
         * Packages in the model that have no PACKAGE_MAP row; their whole schema is created later.
         */
        private List<String> uninstalledPackageURIs = new ArrayList<String>(10);
        /**
         * Names of contributed schemas already listed in PACKAGE_MAP; contributed schemas not in
         * this list are created from scratch.
         */
        private List<String> contributedSchemas = new ArrayList<String>(3);
        /**
         * Columns absent from existing tables, each with its class, feature, nullability and
         * optional default override.
         */
        private List<ColumnClassSF> newColumns = new ArrayList<ColumnClassSF>(50);
        /**
         * Tables for new types and new collections, created after the new columns are added.
         */
        private List<ITable> newTables = new ArrayList<ITable>(20);
        /**
         * Package URI to new model version; a null value marks a package that needs a brand-new
         * server version record.
         */
        private Map<String, String> serverVersionRecordUpdates = new HashMap<String, String>(20);
        /**
         * Package URI to the version stored before the upgrade, null for packages without a prior
         * record.
         */
        private Map<String, String> serverVersionRecordOldValues = new HashMap<String, String>(20);
        /**
         * Illegal changes found during analysis; any entry makes analyzeModelEvolutions throw
         * after logging all of them.
         */
        private List<String> errorMessages = new ArrayList<String>(3);
        /**
         * Attribute,class keys already logged, so an attribute reached through several columns is
         * reported only once.
         */
        private List<String> loggedAttributes = new ArrayList<String>(20);
        /**
         * Indices that are absent from the database or whose uniqueness must be relaxed; their
         * tables get their indices built again.
         */
        private List<IIndex> updatedIndices = new ArrayList<IIndex>(10);
        private List<Column> columnsMadeNullable = new ArrayList<Column>(10);


        public void addUninstalledPackageURI(String uninstalledPackageURI) {
            uninstalledPackageURIs.add(uninstalledPackageURI);
        }

        public Iterator<String> getUninstalledPackageURIIterator() {
            return uninstalledPackageURIs.iterator();
        }

        public void addContributedSchema(String contributedSchema) {
            contributedSchemas.add(contributedSchema);
        }

        public List<String> getContributedSchemas() {
            return contributedSchemas;
        }

        /**
         * The column is always queued, but the info message is written only for user-declared
         * attributes and only once per attribute and class, even when several columns map to the
         * same attribute.
         */
        public void addNewColumn(IColumn column, EClass eClass, EStructuralFeature structuralFeature, boolean userDeclared, boolean columnIsNullable, Object defaultValueOverride) {
            if (userDeclared) {
                String attributeName = structuralFeature.getName();
                String className = structuralFeature.getContainerClass().getName();
                // Locale.ENGLISH keeps the key format independent of the server locale; attribute
                // "name" in class "Foo" gives the key "name,Foo".
                String attributeKey = String.format(Locale.ENGLISH, "%s,%s", attributeName, className); //$NON-NLS-1$
                if(!loggedAttributes.contains(attributeKey)){
                    loggedAttributes.add(attributeKey);
                    String msg = NLS.bind(MODEL_EVOLUTION_ADDED_NEW_ATTRIBUTE_MSG, attributeName, className);
                    modelEvolutionLogger.info(msg);
                }
            }
            newColumns.add(new ColumnClassSF(column, eClass, structuralFeature, columnIsNullable, defaultValueOverride));
        }

        /**
         * Unlike addNewColumn this always logs, since it is only called for a change declared as
         * made nullable.
         */
        public void addColumnMadeNullable(Column column, EStructuralFeature structuralFeature) {
            String attributeName = structuralFeature.getName();
            String className = structuralFeature.getContainerClass().getName();
            String msg = 
                NLS.bind(MODEL_EVOLUTION_MADE_COLUMN_NULLABLE_MSG, attributeName, className);
            modelEvolutionLogger.info(msg);
            columnsMadeNullable.add(column);
        }

        public void addNewTableForNewType(ITable table, EClass eClass) {
            String msg = NLS.bind(MODEL_EVOLUTION_ADDED_NEW_TYPE_MSG, eClass.getName());
            addNewTable(table, msg);
        }

        public void addNewTableForNewCollection(ITable table, EStructuralFeature feature, EClass eClass) {
            String msg = NLS.bind(MODEL_EVOLUTION_ADDED_NEW_COLLECTION_MSG, feature.getName(), eClass.getName());
            addNewTable(table, msg);
        }


        /**
         * Both new-table paths log their message and queue the table through here, so list order
         * is detection order, which is also the order the tables are created in.
         */
        private void addNewTable(ITable table, String message) {
            modelEvolutionLogger.info(message);
            newTables.add(table);
        }


        public void addUpdatedIndex(IIndex index){
            updatedIndices.add(index);
        }

        public Iterator<ColumnClassSF> getNewColumnIterator() {
            return newColumns.iterator();
        }

        public Iterator<Column> getColumnMadeNullableIterator() {
            return columnsMadeNullable.iterator();
        }

        /**
         * Unites the tables of new columns, the tables of updated indices and the new tables, so a
         * table with both a new column and a changed index appears once; capacity is the sum of
         * the three sizes.
         */
        public Set<ITable> getTablesRequiringIndexes() {
            Set<ITable> tablesRequiringIndexes = new HashSet<ITable>(newColumns.size() + updatedIndices.size() + newTables.size());
            for (ColumnClassSF cp : newColumns) {
                tablesRequiringIndexes.add(cp.column.getTable());
            }
            for(IIndex thisIndex : updatedIndices){
                tablesRequiringIndexes.add(thisIndex.getTable());
            }
            tablesRequiringIndexes.addAll(newTables);
            return tablesRequiringIndexes;
        }

        public List<ITable> getNewTables() {
            return newTables;
        }

        public Iterator<ITable> getNewTableIterator() {
            return newTables.iterator();
        }

        /**
         * The null value makes hasServerVersionRecordIncremented true for this package, so later
         * checks treat a package without a record as already bumped.
         */
        public void addNewServerVersionRecord(String nsURI) {
            String msg = NLS.bind(MODEL_EVOLUTION_NEW_SERVER_VERSION_RECORD_MSG, nsURI);
            modelEvolutionLogger.info(msg);
            serverVersionRecordUpdates.put(nsURI, null);
        }

        /* add null for old server version records. */
        public void addNullOldVersionRecord(String nsURI) {
            serverVersionRecordOldValues.put(nsURI, null);
        }

        /**
         * Records both versions; for example old "21" and new "22" put "22" in the update map and
         * "21" in the old-value map under the package URI.
         */
        public void addServerVersionRecordUpdate(String nsURI, String newVersion, String oldVersion) {
            String msg = NLS.bind(MODEL_EVOLUTION_UPDATED_SERVER_VERSION_RECORD_MSG, nsURI, new Object[]{oldVersion, newVersion});
            modelEvolutionLogger.info(msg);
            serverVersionRecordUpdates.put(nsURI, newVersion);
            serverVersionRecordOldValues.put(nsURI, oldVersion);
        }

        /**
         * True for real increments and for new records alike, since both put the URI in as a key.
         */
        public boolean hasServerVersionRecordIncremented(String uri){
            return serverVersionRecordUpdates.containsKey(uri);
        }

        public Map<String, String> getServerVersionUpdates(){
            return serverVersionRecordUpdates;
        }

        public Map<String, String> getOldServerVersions(){
            return serverVersionRecordOldValues;
        }

        public void addErrorMessage(String message) {
            errorMessages.add(message);
        }

        public List<String> getErrorMessages() {
            return errorMessages;
        }

        /**
         * Any queued message counts as an error; its content is not inspected.
         */
        public boolean didErrorOccur() {
            if (errorMessages.isEmpty()) {
                return false;
            }
            else return true;
        }



    }

    /**
     * Holder pairing a queued column with the class and feature it came from, whether it may hold
     * nulls, and an optional default that replaces the feature's own default.
     */
    static class ColumnClassSF {
        public IColumn column;
        public EClass eClass;
        public EStructuralFeature structuralFeature;
        public boolean isNullable;
        public Object defaultValueOverride;

        public ColumnClassSF(IColumn column, EClass eClass, EStructuralFeature structuralFeature, boolean isNullable, Object defaultValueOverride) {
            this.column = column;
            this.eClass = eClass;
            this.structuralFeature = structuralFeature;
            this.isNullable = isNullable;
            this.defaultValueOverride = defaultValueOverride;
        }
    }

    /**
     * Either creates everything on a database without the base schema or applies an analyzed
     * upgrade. In the upgrade the order matters: new columns and nullability changes go to tables
     * that already exist, new tables are created only after them and then entered into the table
     * map, and the types table is refreshed last.
     */
    protected ModelUpdateData internalUpdateAllSchemas(Connection txConnection, boolean includeIndices) throws TeamRepositoryException {
        // True when the base schema had to be created here, which selects the create-everything
        // branch.
        boolean jazzSchemaCreated = ensureJazzSchemaExists(txConnection);
        EPackage[] allPackages = getAllPackagesSorted(true);
        if (jazzSchemaCreated) {
            // schema did not exist (i.e. bare database), so create tables
            for (int i=0; i<allPackages.length; i++) {
                internalCreateSchemaForPackage(allPackages[i].getNsURI(), txConnection, includeIndices);
            }
            // if there are any contributed schemas, then create them
            internalCreateContributedSchemas(txConnection, includeIndices);

            // Null tells updateAllSchemas that no upgrade data exists.
            return null;
        }
        else {
            // Throws if any illegal evolution was found, so none of the column, table or schema
            // changes below is made after a failed analysis.
            ModelUpdateData updates = analyzeModelEvolutions(txConnection, allPackages);
            Iterator<String> uninstalledIterator = updates.getUninstalledPackageURIIterator();
            // Packages missing from PACKAGE_MAP get their full schema, with indices when
            // includeIndices is set.
            while(uninstalledIterator.hasNext()) {
                String uninstalledPackageURI = uninstalledIterator.next();
                internalCreateSchemaForPackage(uninstalledPackageURI, txConnection, includeIndices);
            }
            /*
             * Update any tables that may be affected. The changes detected in the detection code phase
             * make it a requirement for the developer to declare database related changes. Those declarations establish exactly what the source and
             * target schemas are. We simply have to detect when such declarations have been made and go ahead and update the database accordingly.
             */
            Iterator<ColumnClassSF> newColumnIterator = updates.getNewColumnIterator();
            while(newColumnIterator.hasNext()) {
                ColumnClassSF cp = newColumnIterator.next();

                Object defaultValue;
                String defaultLiteral;
                // Without an override the feature supplies both the value and the SQL literal;
                // with one, such as a discriminator's database id, the literal is its toString, so
                // an Integer 7 becomes "7".
                if (cp.defaultValueOverride == null) {
                    defaultValue = cp.structuralFeature.getDefaultValue();
                    defaultLiteral = getDefaultValueString(cp.structuralFeature);
                }
                else {
                    defaultValue = cp.defaultValueOverride;
                    defaultLiteral = defaultValue.toString();
                }
                addColumnForNewAttribute(cp.column, defaultValue, defaultLiteral, cp.isNullable, txConnection);
            }

            // Columns declared as made nullable are altered after the new columns are added.
            Iterator<Column> columnMadeNullableIterator = updates.getColumnMadeNullableIterator();
            while (columnMadeNullableIterator.hasNext()) {
                Column col = columnMadeNullableIterator.next();
                makeColumnNullable(col, txConnection);
            }
            // Each new table is created and then saved in the table map; a creation failure aborts
            // the whole upgrade with the table's name.
            Iterator<ITable> newTableIterator = updates.getNewTableIterator();
            while(newTableIterator.hasNext()) {
                ITable newTable = newTableIterator.next();
                try {
                    internalCreateTable(newTable, txConnection);
                } catch (SQLException e) {
                    String msg = NLS.bind(FAILED_TO_CREATE_TABLE_MSG, newTable.getName());
                    throw new TeamRepositoryException(msg, e);
                }
                addToTableMap(newTable, txConnection);
            }

            // Contributed schemas are reconciled against the names PACKAGE_MAP listed during
            // analysis.
            internalUpdateContributedSchemas(txConnection, updates.getContributedSchemas(), includeIndices);

            // Custom tables are reconciled for every model package, whether or not it was
            // installed before.
            internalUpdateCustomTables(txConnection, allPackages);

            // The types table is refreshed after all new types have their tables.
            updateAllTypesTable();

            return updates;
        }
    }


    /**
     * Prefers the model's literal, then the string form of the default value object, and returns
     * null when the feature has neither.
     */
    private String getDefaultValueString(EStructuralFeature structuralFeature) {
        String defaultLiteral = structuralFeature.getDefaultValueLiteral();
        if (defaultLiteral != null) {
            return defaultLiteral;
        }
        Object defaultObject = structuralFeature.getDefaultValue();
        if (defaultObject != null)
            return defaultObject.toString();
        else
            return null;
    }

    /**
     * Walk through the table infos in the master schema and the models we have.  Determine
     * whether any evolution has taken place.  If so, what kind of changes have been made.
     * If we find changes that are illegal, we log them and throw an exception.
     * @param connection
     * @param allPackages
     * @throws TeamRepositoryException
     */
    protected ModelUpdateData analyzeModelEvolutions(Connection connection,
            EPackage[] allPackages) throws TeamRepositoryException {
        ModelUpdateData updates = new ModelUpdateData();

        // Also fills updates with contributed schema names as a side effect.
        Map<String, String> packageURIToSchemaName = getInstalledPackages(connection, updates);

        // Iterate through all tables we know about (from models)
        for (EPackage aPackage : allPackages) {
            String packageURI = aPackage.getNsURI();
            // Only installed packages are compared with the model; the others have their schema
            // created whole.
            if (packageURIToSchemaName.containsKey(packageURI)) { // was installed
                findModelEvolutions(updates, aPackage, connection);
            }
            else {
                // A package never installed gets a new server version record and a null old
                // version.
                updates.addUninstalledPackageURI(packageURI);
                updates.addNewServerVersionRecord(packageURI);
                updates.addNullOldVersionRecord(packageURI);
            }
        }

        // Errors are gathered across all packages before failing so one run reports every illegal
        // change; they are logged one by one because the thrown exception carries only a general
        // message.
        if (updates.didErrorOccur()) {
            // log the errors
            for(String errorMessage: updates.getErrorMessages()){
                modelEvolutionLogger.error(errorMessage);
            }
            throw new TeamRepositoryException(ILLEGAL_MODEL_EVOLUTION_DETECTED_MSG);
        }

        return updates;
    }

    /**
     * Reads PACKAGE_MAP from the master schema: rows with a package URI map that URI to its schema
     * name, while rows without one name contributed schemas and are added to updates.
     */
    private Map<String, String> getInstalledPackages(Connection txConnection, ModelUpdateData updates) throws TeamRepositoryException {
        IPersistentMappingService mappingService = getPersistentMappingService();
        Schema masterSchema = mappingService.getSchema();
        Map<String, String> packageURIToSchema = new HashMap<String, String>(20);
        try {
            // Braced names are logical table and column names that RepositoryQueryRewriter turns
            // into database names before the statement is prepared.
            final String query = String.format(Locale.ENGLISH,
                "SELECT {SCHEMA_NAME}, {PACKAGE_URI} FROM {%s} WHERE NOT {SCHEMA_NAME} = ? ORDER BY {ORDER} DESC", //$NON-NLS-1$
                getQualifiedLogicalPackageMap(masterSchema));
            RepositoryQueryRewriter queryRewriter = new RepositoryQueryRewriter(masterSchema);
            PreparedStatement statement = txConnection.prepareStatement(queryRewriter.rewriteQuery(query));
            try {
                // Binds the master schema's database name so its own PACKAGE_MAP row is never
                // treated as a package or contributed schema.
                statement.setString(1, masterSchema.getDbName());
                ResultSet set = statement.executeQuery();
                try {
                    while (set.next()) {
                        String schema = set.getString(1);
                        String packageURI = set.getString(2);
                        if (packageURI == null) {
                            updates.addContributedSchema(schema);
                        }
                        else{
                            packageURIToSchema.put(packageURI, schema);
                        }
                    }
                } finally {
                    // Result set and statement are closed in nested finally blocks so both are
                    // released even when reading fails; an SQLException is wrapped in a
                    // TeamRepositoryException.
                    set.close();
                }
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw new TeamRepositoryException(e);
        }
        return packageURIToSchema;
    }

    /**
     * Get the qualified logical name of the PACKAGE_MAP table.
     */
    protected String getQualifiedLogicalPackageMap(Schema schema) {
        // Builds the logical "schema.table" name used in queries passed through
        // RepositoryQueryRewriter; the given schema must contain a PACKAGE_MAP table.
        Table packageMapTable = schema.getTable("PACKAGE_MAP"); //$NON-NLS-1$
        String packageMapTableLogicalName = packageMapTable.getLogicalName();
        return schema.getLogicalName() + "."+ packageMapTableLogicalName; //$NON-NLS-1$
    }


    /**
     * The version check must run before the per-class checks because verifyModelHasIncremented
     * reads what detectModelIncrement records; in the other order every new column and table would
     * be reported as lacking a version bump.
     */
    private void findModelEvolutions(ModelUpdateData updates, EPackage aPackage, Connection connection)
            throws TeamRepositoryException {
        // first, verify that the tables in the db schema and the tables in the
        // model match up
        ISchema schema = getSchema(aPackage.getNsURI());
        verifyNoTablesRemoved(updates, schema, connection, aPackage);

        // Ensure we detect changes to the version records in our summary object
        detectModelIncrement(updates, aPackage, connection);

        // Ensure we detect changes relating to db Indices.
        findIndexEvolutionsForSchema(updates, aPackage, schema, connection);

        // see each relevant class in the package.
        for (EClassifier eClassifier : aPackage.getEClassifiers()) {
            if (eClassifier instanceof EClass) {
                EClass aClass = (EClass)eClassifier;
                findModelEvolutionsForEClass(updates, aClass, aPackage, connection);
            }
        }
    }



    /**
     * Every table found in the database schema must still exist in the model, matched without
     * regard to case; each one not found becomes an error. If listing the database tables fails,
     * that failure is recorded as the error and no table is compared.
     */
    private void verifyNoTablesRemoved( ModelUpdateData updates, ISchema schema,
            Connection connection, EPackage aPackage) {

        Collection<String> tableNames = null;
        try {
            tableNames = getTablesInSchema(schema, connection);
        }
        catch(TeamRepositoryException oops) {
            updates.addErrorMessage(oops.getMessage());
            return;
        }
        for(String tableName : tableNames) {
            boolean found = false;
            for(ITable table : schema.getTables()) {
                if (tableName.equalsIgnoreCase(table.getName())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                // The contributor table of the repository package is exempt; the comparison with
                // its mapped database name is case-sensitive, unlike the model match above.
                if (!aPackage.getNsURI().equals(REPOSITORY_URI) || !tableName.equals(getMappingService().getTableMapForEClass(RepositoryPackage.eINSTANCE.getContributor()).getDbName())) {
                    String msg = NLS.bind(ILLEGAL_MODEL_EVOLUTION_TABLE_REMOVED_MSG, tableName, schema.getName());
                    updates.addErrorMessage(msg);
                }
            }
        }
    }

    /**
     * Compares the model version with the version in the package's server version record. Model
     * "22" against database "21" queues an update, equal versions queue nothing, and model "20"
     * against database "21" queues a went-backwards error.
     */
    private void detectModelIncrement(ModelUpdateData updates, EPackage pkg, Connection conn) throws TeamRepositoryException {
        IComponentService componentService = getService(IComponentService.class);
        String modelVersionString = componentService.getModelVersion(pkg);
        String uri = pkg.getNsURI();

        ServerVersionRecord svr = getServerVersionRecord(updates, uri, conn);
        if (svr != null) {
            String dbVersionString = svr.getVerticalVersion();
            int comparison = new VersionStringComparator().compare(modelVersionString, dbVersionString);
            if (comparison > 0 ) { // that is, if the model version is greater than the db version
                // check if we are dealing with a database that is old and we are reading
                // from a backup
                verifyDbVersionIsNotTooOld(uri, dbVersionString);

                // the model version is greater than the database version so we've incremented
                updates.addServerVersionRecordUpdate(uri, modelVersionString, dbVersionString);
            }
            else if (comparison < 0) {
                String msg = NLS.bind(ILLEGAL_MODEL_EVOLUTION_MODEL_WENT_BACKWARDS_MSG, uri, dbVersionString, modelVersionString);
                updates.addErrorMessage(msg);
            }

        }
        else {
            // No record yet, so one is queued as new; the null value stored for it also satisfies
            // later version-bump checks.
            updates.addNewServerVersionRecord(uri);
        }
    }

    /**
     * Fetches every server version record and scans for the package's vertical id, so each call
     * reads all records; returns null when none matches or none exist.
     */
    private ServerVersionRecord getServerVersionRecord(ModelUpdateData updates, String packageId, Connection conn) throws TeamRepositoryException {
        List<UUID> serverVersionRecordIDs = getServerVersionRecordIDs();
        // An empty id list skips the fetch entirely.
        if (serverVersionRecordIDs.size() > 0) {
            UUID[] itemHandles = serverVersionRecordIDs.toArray(new UUID[serverVersionRecordIDs.size()]);
            Item[] items = getSVRMediatorService().fetchMultipleCurrents(conn, itemHandles, null);
            for (Item item : items) {
                ServerVersionRecord svr = (ServerVersionRecord) item;
                if (packageId.equals(svr.getVerticalId())) {
                    return svr;
                }
            }
        }
        return null;
    }

    /**
     * Collects the item ids of all server version records; the query result is closed in finally
     * even when iteration fails.
     */
    private List<UUID> getServerVersionRecordIDs() throws TeamRepositoryException {
        IItemQuery allServerVersionRecordsQuery = createAllServerVersionRecordsQuery();
        IItemQueryResult aResult = getQueryService().queryItems(allServerVersionRecordsQuery, IServerQueryService.EMPTY_PARAMETERS);
        try {
            List<UUID> serverVersionRecordIDs= new ArrayList<UUID>(100);
            while(aResult.hasNext()){
                serverVersionRecordIDs.add(aResult.nextHandle().getItemId());
            }
            return serverVersionRecordIDs;
        }
        finally {
            aResult.close();
        }
    }

    /**
     * Query over the root server version record model with no filter, so it matches every record.
     */
    private IItemQuery createAllServerVersionRecordsQuery() {
        BaseServerVersionRecordQueryModel.ServerVersionRecordQueryModel serverVersionRecordQueryModel = BaseServerVersionRecordQueryModel.ServerVersionRecordQueryModel.ROOT;
        IItemQuery allServerVersionRecordsQuery = (IItemQuery) IItemQuery.FACTORY.newInstance(serverVersionRecordQueryModel);
        return allServerVersionRecordsQuery;
    }

    /**
     * Fails if the repository model version stored in the database is older
     * than the oldest version that can still be upgraded.
     *
     * @param uri
     * @param dbVersionString
     * @throws TeamRepositoryException
     */
    private void verifyDbVersionIsNotTooOld(String uri, String dbVersionString) throws TeamRepositoryException {

        // Only the core repository package is checked.
        if (!REPOSITORY_URI.equals(uri)) {
            return;
        }

        // The stored version must be a plain integer here; a non-numeric string makes
        // Integer.valueOf throw NumberFormatException. Unlike the other checks, a too-old version
        // throws at once instead of being queued.
        Integer dbVersion = Integer.valueOf(dbVersionString);
        if(dbVersion < OLDEST_ALLOWABLE_REPOSITORY_MODEL_VERSION) {
            String message = ERROR_SOURCE_DATABASE_IS_TOO_OLD;
            throw new TeamRepositoryException(message);
        }
    }


    private void findIndexEvolutionsForSchema(ModelUpdateData updates, EPackage aPackage, ISchema schema, Connection connection) throws TeamRepositoryException {
        // see each relevant class in the package.
        for (EClassifier eClassifier : aPackage.getEClassifiers()) {
            if (eClassifier instanceof EClass) {
                EClass aClass = (EClass)eClassifier;
                findIndexEvolutionsForEClass(updates, aClass, connection);
            }
        }
    }


    /**
     * Decides per class table whether indices need building: the first index absent from the
     * database queues it and ends the scan, an index that became unique in the model is an error,
     * and one that stopped being unique is queued.
     */
    private void findIndexEvolutionsForEClass(ModelUpdateData updates, EClass aClass, Connection connection) throws TeamRepositoryException {
        // The contributor class is not checked.
        if (isContributorClass(aClass))
           return;

        // Classes without their own table map have no indices to compare.
        ItemTableMap classMap = getMappingService().getTableMapForEClass(aClass);
        if(classMap==null) {
            logger.debug("Not creating index for eClass " +  //$NON-NLS-1$
                    aClass.getName() + " because it does not have a table map"); //$NON-NLS-1$
            return;
        }

        Table table = classMap.getTable();

        // Check the indices of this table
        for (Iterator iterator = table.getIndices().iterator(); iterator.hasNext();) {
            IIndex index= (IIndex)iterator.next();

            if(!getProvider().doesIndexExist(index, connection)){
                updates.addUpdatedIndex(index);
                // the whole table is marked as requiring indices, so
                // the remaining indices don't need to be checked.
                return;
            }
            else {
                boolean modelIndexIsUnique = index.isUnique();
                boolean dbIndexIsUnique = getProvider().isIndexUnique(index, connection);

                // Unique in the model but not in the database is recorded as an error and the
                // index is not queued.
                if (!dbIndexIsUnique && modelIndexIsUnique) {
                    String msg = NLS.bind(ILLEGAL_MODEL_EVOLUTION_MAY_NOT_MAKE_ATTRIB_UNIQUE, index.getName());
                    updates.addErrorMessage(msg);
                }
                else if (dbIndexIsUnique && !modelIndexIsUnique) {
                    // need to update the index. Since we rebuild it later we dont need to
                    // do anything special here.
                    updates.addUpdatedIndex(index);
                }
            }
        }
    }

    private boolean isContributorClass(EClass aClass) {
        if (aClass == RepositoryPackage.eINSTANCE.getContributor()) {
            return true;
        }
        return false;
    }

    /**
     * Checks the class's own table, then each reference or helper collection table under it;
     * isNewType passes on whether the main table is new so the collection checks skip
     * per-collection declarations.
     */
    private void findModelEvolutionsForEClass(ModelUpdateData updates, EClass aClass, EPackage aPackage, Connection connection)
            throws TeamRepositoryException {
        ItemTableMap classMap = getMappingService().getTableMapForEClass(aClass);
        if(classMap==null)
            return;

        // Find all attributes of eClass
        Table table = classMap.getTable();
        boolean isNewType = findTableEvolutions(updates, aPackage, table, aClass, connection); // check the table

        // if there are any children or helper tables, then repeat the logic above
        for (ChildTableMap eachMap : getItemTableMapChildren(classMap, aClass)) {
            if (eachMap.isReferenceCollection() || eachMap.isHelperCollection())
                findCollectionEvolutions(updates, aClass, aPackage, eachMap, table, isNewType, connection);
        }
    }


    /**
     * Returns whether the class's table is new. For an existing table it checks for removed
     * columns and then each feature declared directly on this class; for a table not in the
     * database it requires a version bump and a type declaration and queues the table.
     */
    private boolean findTableEvolutions(ModelUpdateData updates, EPackage aPackage, Table table, EClass eClass, Connection connection) throws TeamRepositoryException {

        if(getProvider().doesTableExist(table, connection)) {
            List<String> namesInDb = getProvider().getColumnNames(table, connection);

            verifyNoAttributesRemoved(updates, namesInDb, table, eClass); // other things are allowed but attributes can't be removed

            // Find any modified or new attributes
            AbstractORMap tableMap = getMappingService().getTableMapForEClass(eClass);
            for(EStructuralFeature feature : eClass.getEAllStructuralFeatures()) {
                // Inherited features are skipped; they are compared with the class that declares
                // them.
                if (!feature.getEContainingClass().equals(eClass))
                    continue;

                List<MapElement> mapElements = getMapsForFeature(feature, tableMap, false);
                for (MapElement mapElement : mapElements) {
                    findMapElementEvolutions(updates, aPackage, eClass, feature,
                            connection, namesInDb, mapElement);
                }

            }
            return false; // no new table
        }
        else {
            // Both checks only queue errors, so the table is queued even when they fail; the
            // queued error then stops analyzeModelEvolutions before any table is created.
            verifyModelHasIncremented(updates, aPackage);
            verifyNewTableDeclaration(updates, eClass, aPackage.getNsURI());

            updates.addNewTableForNewType(table, eClass);
            return true; // new type
        }

    }

    /**
     * Any database column name absent from the model's table is an error. The contains check is
     * exact and case-sensitive, unlike the table-name comparison in verifyNoTablesRemoved.
     */
    private void verifyNoAttributesRemoved(ModelUpdateData updates, List<String> namesInDb, Table table, EClass eClass) throws TeamRepositoryException {

        // skip the contributor class
        if(isContributorClass(eClass)) {
            return;
        }

        List<String> namesInModel = getColumnNamesFromModel(table);
        for(String nameInDb : namesInDb) {
            if (!namesInModel.contains(nameInDb)) {
                String msg = NLS.bind(ILLEGAL_MODEL_EVOLUTION_ATTRIB_REMOVED_MSG, nameInDb, eClass.getName());
                updates.addErrorMessage(msg);
            }
        }

    }


    /**
     * Names of the columns the model defines for the table, in the model's order.
     */
    private List<String> getColumnNamesFromModel(ITable table) throws TeamRepositoryException {
        List<String> columnNames = new ArrayList<String>(table.getColumns().size());
        for(IColumn col : table.getColumns()) {
            columnNames.add(col.getName());
        }
        return columnNames;
    }

    /**
     * lookingForMv selects whether multi-valued helper features are wanted; a feature without a
     * map in this table map yields an empty list.
     */
    private List<MapElement> getMapsForFeature(EStructuralFeature feature, AbstractORMap tableMap, boolean lookingForMv) throws TeamRepositoryException {
        FeatureMap featureMap = tableMap.getFeatureMap(feature);
        if (featureMap == null)
            // this may occur because of a special mapping in which a feature is handled by a subclass
            // or because the same attribute is defined in both a superclass and a subclass.
            // Returning an empty list avoids an NPE at a later stage.
            return Collections.emptyList();
        return getMapsForFeatureMap(featureMap, lookingForMv);
    }

    /**
     * Flattens a feature map into the elements that stand for concrete columns or child tables.
     * Item references give their child table when many-valued, else their own columns plus the one
     * column of their one sub-feature; helper references give their table and nested columns only
     * when their many-ness matches lookingForMv; plain attributes give their first attribute
     * column.
     */
    private List<MapElement> getMapsForFeatureMap(FeatureMap featureMap, boolean lookingForMv) throws TeamRepositoryException {
        List<MapElement> mapElements = new ArrayList<MapElement>(2);
        if (featureMap.isItemRef()) {
            if (featureMap.isMany()) { // child table ref
                mapElements.add(featureMap.getTableMap());
            }
            else {
                mapElements.addAll(featureMap.getColumnMaps());

                // any subfeatures here
                List<FeatureMap> subFeatures = featureMap.getFeatureMaps();
                // A single-valued item reference must have exactly one sub-feature with exactly
                // one column; any other shape throws instead of picking a column to check.
                if (subFeatures.size() != 1)
                    throw new TeamRepositoryException("Unexpected subFeatures size(" + subFeatures.size() + ") for featureMap " + featureMap); //$NON-NLS-1$ //$NON-NLS-2$

                FeatureMap subFeature = subFeatures.get(0);
                List<ColumnMap> locColumnMaps = subFeature.getColumnMaps();
                if (locColumnMaps.size() != 1)
                    throw new TeamRepositoryException("Unexpected column maps size(" + locColumnMaps.size() + ") for featureMap " + featureMap); //$NON-NLS-1$ //$NON-NLS-2$
                mapElements.add(locColumnMaps.get(0));
            }
        }
        else if(featureMap.isHelperRef()) {
            // A helper whose many-ness does not match lookingForMv falls through and returns the
            // empty list.
            if (featureMap.isMany() == lookingForMv) {
                mapElements.add(featureMap.getTableMap());
                // any subfeatures of this feature map captured in sub-featuremaps
                // check the subordinate feature maps for columns or multiple valued attrs
                for (FeatureMap innerFeatureMap : featureMap.getFeatureMaps ()) {
                    if (innerFeatureMap.getColumnMaps().size() != 0) {
                        if (innerFeatureMap.isMany()) {
                            mapElements.add(innerFeatureMap.getTableMap());
                        }
                        else {
                            // A single-valued inner map with columns must have exactly one, and
                            // that column is what gets compared with the database.
                            if (innerFeatureMap.getColumnMaps().size() != 1) {
                                throw new TeamRepositoryException("Unexpected column maps size(" +  //$NON-NLS-1$
                                        innerFeatureMap.getColumnMaps().size() + ") for featureMap " + innerFeatureMap);//$NON-NLS-1$
                            }
                            mapElements.add(innerFeatureMap.getColumnMaps().get(0));
                        }
                    }

                    // single-valued subordinate feature maps are navigated into, because they may
                    // contain further multi-valued or single-valued feature maps
                    if (!innerFeatureMap.isMany()) {
                        // Deeper maps are searched with lookingForMv false, so only single-valued
                        // helpers are flattened further down.
                        for (FeatureMap innerInnerFeatureMap : innerFeatureMap.getFeatureMaps ()) {
                            mapElements.addAll(getMapsForFeatureMap(innerInnerFeatureMap, false));
                        }
                    }
                }
                return mapElements;
            }
        }
        else { // it's an attribute
            // Only the first attribute column of a plain attribute is compared.
            mapElements.add(featureMap.getFirstAttributeColumn());
        }
        return mapElements;
    }

    /**
     * Every new column or table needs the package's model version to have gone up; a missing bump
     * is queued as an error naming the package.
     */
    private void verifyModelHasIncremented(ModelUpdateData updates, EPackage pkg) {
        String uri = pkg.getNsURI();
        if(!updates.hasServerVersionRecordIncremented(uri)){
            String msg = NLS.bind(ILLEGAL_MODEL_EVOLUTION_NO_VERSION_BUMP_MSG, uri);
            updates.addErrorMessage(msg);
        }
    }

    /**
     * Returns whether the new column may hold nulls. A lower bound above zero makes it
     * non-nullable, and such a column then needs a default for rows already stored, except a
     * discriminator column, whose value comes from getDiscriminatorValue. Lower bound 1, no
     * default and no discriminator queues an error and returns false.
     */
    private boolean verifyNullableSettingIsLegal(ModelUpdateData updates, EClass eClass,
            IColumn column, EStructuralFeature structuralFeature, boolean isDiscriminatorColumn) {
        boolean columnIsNullable = true;

        if (structuralFeature.getLowerBound() > 0){
            if (!providesDefault(structuralFeature) && !isDiscriminatorColumn) {
                String msg = NLS.bind(ILLEGAL_MODEL_EVOLUTION_NEEDS_DEFAULT_MSG, column.getName(), eClass.getName());
                updates.addErrorMessage(msg);
            }
            columnIsNullable = false;
        }
        return columnIsNullable;
    }

    /**
     * Applies only when the feature's instance type name is java.lang.String; an empty default
     * there is queued as an error, while a null default is left to verifyNullableSettingIsLegal.
     */
    private void verifyNewStringAttributeDoesNotHaveEmptyDefault(ModelUpdateData updates, EClass eClass, 
            IColumn column, EStructuralFeature structuralFeature) {
        // need to verify that the default for any new string, required attribute is never empty.  If it is,
        // an error is recorded.
       EClassifier featureType =  structuralFeature.getEType();
       if (featureType.getInstanceTypeName().equals("java.lang.String")) { //$NON-NLS-1$
           String defaultValue = (String)structuralFeature.getDefaultValue();
           if ("".equals(defaultValue)) { //$NON-NLS-1$
               String msg = NLS.bind(ILLEGAL_MODEL_EVOLUTION_NEEDS_NON_EMPTY_STRING_DEFAULT_MSG, structuralFeature.getName(), eClass.getName());
               updates.addErrorMessage(msg);
           }
       }
    }

    /**
     * A default counts only when the feature's default value object is non-null.
     */
    private boolean providesDefault(EStructuralFeature structuralFeature) {
        if (structuralFeature.getDefaultValue() != null)
            return true;

        return false;
    }

    /**
     * For a containment reference the column belongs to a nested helper attribute, and that
     * attribute's addition is what must be declared: the walk climbs from the column's feature map
     * until the container's feature is the given reference and returns the feature just below it.
     * Other features come back unchanged. mapElement must be a ColumnMap.
     */
    private EStructuralFeature getFeatueThatMustBeDeclared(EStructuralFeature feature, MapElement mapElement) {
        if (isContainmentReference(feature)) {
            EObject place = ((ColumnMap)mapElement).getParent();
            while (true) {
                FeatureMap parent = (FeatureMap)place.eContainer(); // when we have a pathlet column, we won't end up with a column map parent
                if (parent.getFeature() != feature)
                    place = place.eContainer();
                else {
                    return ((FeatureMap)place).getFeature();
                }
            }
        }
        return feature;
    }

    /**
     * Decides whether a new column must be declared: a column inside a helper that is itself new
     * needs none, since the helper's addition covers it, and a discriminator column never does.
     */
    private boolean columnNeedsDeclaration( ColumnMap map, EStructuralFeature feature, List<String> namesInDb) {
        FeatureMap featureMap = (FeatureMap)map.getParent();
        if (!featureMap.getFeature().equals(feature)) { // in the helper case
            if (helperIsNew(featureMap, namesInDb)) {
                return false; // no declaration needed
            }
        }

        if (map.getKind().getValue() == 2) {
            return false; // a discriminator column is not declared
        }

        return true;
    }

    /**
     * A helper counts as existing when its internalId sibling's column is already in the database
     * and as new when that column is absent; with no internalId sibling it is treated as not new.
     */
    private boolean helperIsNew(FeatureMap helperMap, List<String> namesInDb) {
        for (Iterator iterator = helperMap.getParent().getFeatureMaps().iterator(); iterator.hasNext();) {
            final FeatureMap helperChild = (FeatureMap) iterator.next();
            if (helperChild.getFeature().getName().equals("internalId")) { //$NON-NLS-1$
                String colName = helperChild.getColumnMaps().get(0).getColumn().getName();
                if (namesInDb.contains(colName)) {
                    return false;
                }
                return true;
            }
        }
       return false;
    }

    /**
     * Asks the component registry's model descriptor for the package whether the attribute is
     * declared as evolved.
     */
    private boolean isNewAttributeDeclared(String modelURI, String className, String attribName) {
        return ComponentRegistry.INSTANCE.getComponentDescriptorForModelUri(modelURI).
                    getModelElementDescriptor().hasAttributeEvolved(className, attribName);
    }

    /**
     * Same registry lookup for declared made-nullable changes; the class is identified by its
     * instance type name.
     */
    private boolean isColumnDeclaredMadeNullable(EStructuralFeature feature, String modelURI) {
        String attribName = feature.getName();
        String className = feature.getEContainingClass().getInstanceTypeName();
        return ComponentRegistry.INSTANCE.getComponentDescriptorForModelUri(modelURI).
                getModelElementDescriptor().hasAttributeBeenMadeNullable(className, attribName);
    }

    /**
     * Queues an error when the added attribute has no declaration in the component's model
     * descriptor.
     */
    private void verifyNewColumnDeclaration(ModelUpdateData updates, EStructuralFeature feature, String modelURI) {
        String attribName = feature.getName();
        String className = feature.getEContainingClass().getInstanceTypeName();
        boolean evolved = isNewAttributeDeclared(modelURI, className, attribName);
        if (!evolved) {
            // record the missing declaration as an error
            String msg = NLS.bind(ILLEGAL_MODEL_EVOLUTION_NO_ATTRIBUTE_DESCRIPTION_MSG, attribName, className);
            updates.addErrorMessage(msg);
        }
    }

    /**
     * A new multi-valued feature with a lower bound above zero is queued as an error.
     */
    private void verifyNewMultiColumnIsLegal(ModelUpdateData updates, EStructuralFeature feature) {
        if (feature.getLowerBound() > 0) {
            String msg = NLS.bind(ILLEGAL_MODEL_EVOLUTION_NON_ZERO_LOWER_BOUND_MSG, feature.getName());
            updates.addErrorMessage(msg);
        }
    }

    /**
     * The registry lookup uses the instance class name, while the error message shows the instance
     * type name.
     */
    private void verifyNewTableDeclaration(ModelUpdateData updates, EClass eClass, String modelURI) {
        // verify that the new type has been declared
        boolean evolved = ComponentRegistry.INSTANCE.getComponentDescriptorForModelUri(modelURI).
            getModelElementDescriptor().hasTypeEvolved(eClass.getInstanceClassName());
        if (!evolved) {
            // record the missing declaration as an error
            String msg = NLS.bind(ILLEGAL_MODEL_EVOLUTION_NO_TYPE_DESCRIPTION_MSG, eClass.getInstanceTypeName());
            updates.addErrorMessage(msg);
        }

    }



    /**
     * When the table map belongs to aClass itself, its own child tables are used with superclass
     * collections filtered out; otherwise only the child tables the map collects for that
     * subclass.
     */
    private List<ChildTableMap> getItemTableMapChildren(ItemTableMap map, EClass aClass) throws TeamRepositoryException {
        if (map.getItemClass().equals(aClass)) {
            return getItemTableMapChildrenForClass(map, aClass);
        }
        return getItemTableMapChildrenForSublcass(map, aClass);
    }

    private List<ChildTableMap> getItemTableMapChildrenForClass(ItemTableMap map, EClass aClass) throws TeamRepositoryException {

        // start with a list of all the ChildTableMaps for this class
        List<ChildTableMap> children = new ArrayList<ChildTableMap>(5);
        map.collectAllChildTables(children);

        // Keeps only children whose feature map leads up to this class's item table map, dropping
        // collections declared on a superclass.
        List<ChildTableMap> excludingSuperclassFeatures = new ArrayList<ChildTableMap>(children.size());
        for(ChildTableMap child : children) {
            MultivaluedFeatureMap childFeatureMap = child.getFeatureMap();
            if (mapMatchesClass(childFeatureMap, aClass))
                excludingSuperclassFeatures.add(child);
        }

        return excludingSuperclassFeatures;
    }

    private List<ChildTableMap> getItemTableMapChildrenForSublcass(ItemTableMap map, EClass aClass) {
        List<ChildTableMap> children = new ArrayList<ChildTableMap>(5);
        map.collectSubclassChildTables(children, aClass);
        return children;
    }

    /**
     * Finds the feature the collection belongs to and the map elements to compare. A feature
     * declared directly on the class is flattened with lookingForMv true; otherwise the collection
     * is nested, the parent feature map's feature is used, and the child table map itself is the
     * only element.
     */
    private void findCollectionEvolutions(ModelUpdateData updates, EClass aClass, EPackage aPackage, ChildTableMap eachMap, Table table, boolean isNewType, Connection connection)
            throws TeamRepositoryException {
        // start with the easy case. It's clearly marked with a feature
        MultivaluedFeatureMap eachFeatureMap = eachMap.getFeatureMap();
        String featureName = eachFeatureMap.getFeature().getName();
        EStructuralFeature feature = aClass.getEStructuralFeature(featureName);
        List<MapElement> mapElements = null;
        if (feature != null && feature.equals(eachFeatureMap.getFeature())) { // the feature map is one of this classes
            AbstractORMap tableMap = getMappingService().getTableMapForEClass(aClass);
            mapElements = getMapsForFeature(feature, tableMap, true);
        }
        else {
            // navigate up to find the superordinate feature map. get its feature directly
            AbstractORMap parent = eachFeatureMap.getParent();
            if (parent instanceof FeatureMap) {
                FeatureMap featureMapParent = (FeatureMap)parent;
                featureName = featureMapParent.getFeature().getName();
                feature = aClass.getEStructuralFeature(featureName);
                mapElements = new ArrayList<MapElement>(1);
                mapElements.add(eachMap);
            }
        }

        // The per-collection declaration is checked here only when the owning table is neither in
        // the database nor already queued as new.
        if (!getProvider().doesTableExist(table,connection) && !updates.getNewTables().contains(table)) {
            // if the table is new, then we've verified new attributes from the new table.
            // otherwise, we need to verify that the new collection (defined by featureName)
            // has been added by the user.
            verifyNewColumnDeclaration(updates, feature, aPackage.getNsURI());
        }
        Table childTable = eachMap.getTable();
        findCollectionTableEvolutions(updates, aPackage,  childTable, aClass, feature, isNewType, mapElements, connection);
    }



    /**
     * Walks up the feature map's containers: reaching an ItemTableMap answers whether its item
     * class is eClass; the walk continues only through containment-reference maps nested in other
     * feature maps, and any other shape or the top of the tree answers false.
     */
    private boolean mapMatchesClass(MultivaluedFeatureMap map, EClass eClass) throws TeamRepositoryException {

        // navigate up to the parent container
        FeatureMap place = map;
        while (true) {
            EObject container = place.eContainer();
            if (container == null) {
                // we've reached the top without finding the match
                return false;
            }

            if (container instanceof ItemTableMap) {
                EClass containingClass = ((ItemTableMap)container).getItemClass();
                    return containingClass.equals(eClass);
            }

            // otherwise, we have to follow up with containers for this attribute mapping. This only occurs if the
            // attribute map was nested (i.e. we have a helper node somewhere along the way)
            if (!isContainmentReference(place.getFeature())) {
                return false;
            }
            if (!(container instanceof FeatureMap)) {
                return false;
            }
            place = (FeatureMap)container;
        }
    }

    /**
     * Passes the value, its SQL literal and the nullability straight to the provider, which builds
     * and runs the column addition.
     */
    protected void addColumnForNewAttribute(IColumn newColumn, Object defaultValue, String defaultLiteral, boolean isNullable, Connection connection) throws TeamRepositoryException {

        getProvider().addColumn(newColumn, defaultValue, defaultLiteral, isNullable, connection);

    }

    /**
     * Only the direction to nullable is ever applied by the upgrade.
     */
    private void makeColumnNullable(Column column, Connection connection) throws TeamRepositoryException {
        getProvider().changeColumnNullability(column, true, connection);
    }

    /**
     * An existing collection table has each map element compared with its columns; one not in the
     * database is a new collection needing a version bump and, unless its owning type is new, a
     * declaration, and it is queued for creation.
     */
    private void findCollectionTableEvolutions(ModelUpdateData updates,
            EPackage aPackage, Table table, EClass eClass, EStructuralFeature feature, boolean isNewType, List<MapElement> mapElements,
            Connection connection) throws TeamRepositoryException {

        if (getProvider().doesTableExist(table, connection)) {
            List<String> namesInDb = getProvider().getColumnNames(table, connection);

            // Find any modified or new attributes
            for(MapElement mapElement : mapElements) {
                findMapElementEvolutions(updates, aPackage, eClass, feature,
                        connection, namesInDb, mapElement);
            }
        }
        else { // this is a collection we don't know about
            verifyModelHasIncremented(updates, aPackage);

            if (!isNewType) {
                // we don't introduce any new declarations when the type has been newly added.
                verifyNewColumnDeclaration(updates, feature, aPackage.getNsURI());
            }

            updates.addNewTableForNewCollection(table, feature, eClass);

        }
    }
    /**
     * Return true if the feature of the helper that contains this column
     * is declared as a new attribute in the given nsUri
     * @param columnMap
     * @param nsUri
     * @return
     */
    boolean isDeclaredInParentHelper(ColumnMap columnMap, String nsUri) {
        // Walks from the column's feature map to the enclosing feature map; if that helper
        // attribute is declared as new, the column needs no declaration of its own.
        AbstractORMap parentMap = columnMap.getParent();
        if (parentMap instanceof FeatureMap) {
            EObject parentContainer = parentMap.eContainer();
            if (parentContainer instanceof FeatureMap) {
                EStructuralFeature parentFeature = ((FeatureMap)parentContainer).getFeature();
                String attribName = parentFeature.getName();
                String className = parentFeature.getEContainingClass().getInstanceTypeName();
                if (isNewAttributeDeclared(nsUri, className, attribName)) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Compares one map element with the database: for a column present in both only nullability is
     * checked, a column not present is validated and queued with its default, and for a child
     * table only its absence matters.
     */
    private void findMapElementEvolutions(ModelUpdateData updates,
            EPackage aPackage, EClass eClass, EStructuralFeature feature,
            Connection connection, List<String> namesInDb, MapElement mapElement) throws TeamRepositoryException {
        if (mapElement instanceof ColumnMap) {
            ColumnMap columnMap = ((ColumnMap)mapElement);
            Column column= columnMap.getColumn();

            // check to see if it's new and make see if we have a table definition with that
            // attribute mentioned.  If so, we can add it in just fine.
            EStructuralFeature actualFeature = getFeatueThatMustBeDeclared(feature, mapElement);
            if(namesInDb.contains(column.getName())){
                // check for nullability changes and log  them
                boolean columnIsNullable;
                // For a many-valued containment reference the nested helper attribute's lower
                // bound decides nullability; otherwise the feature's own.
                if (isContainmentReference(feature) && feature.isMany())
                    columnIsNullable = actualFeature.getLowerBound() == 0;
                else
                    columnIsNullable = feature.getLowerBound() == 0;
                // Database nullability is read from the provider for each existing column.
                boolean dbColumnIsNullable = getProvider().isColumnNullable(column, connection);
                if(dbColumnIsNullable && !columnIsNullable){
                    // only logged, the db column is left unchanged
                    String msg = NLS.bind("The attribute \"{0}\" in class \"{1}\" was illegally changed to be non nullable.", //$NON-NLS-1$
                            feature.getName(), eClass.getName());
                    modelEvolutionLogger.debug(msg);
                } else if(!dbColumnIsNullable && columnIsNullable){
                    // A change to nullable is queued only when declared; otherwise it is logged at
                    // debug level and the column keeps its constraint.
                    boolean columnIsDeclaredMadeNullable = isColumnDeclaredMadeNullable(actualFeature, aPackage.getNsURI());
                    if (columnIsDeclaredMadeNullable) {
                        updates.addColumnMadeNullable(column, actualFeature);
                    } else {
                        String msg = NLS.bind("The attribute \"{0}\" in class \"{1}\" was changed to nullable, but there is no corresponding model evolution declaration.", //$NON-NLS-1$
                            feature.getName(), eClass.getName());
                        modelEvolutionLogger.debug(msg);
                    }
                }
            }
            else {
                // kind value 2 marks a discriminator column
                boolean isDiscriminatorColumn = (columnMap.getKind().getValue() == 2);
                // A new discriminator column needs no version bump.
                if (!isDiscriminatorColumn) {
                    verifyModelHasIncremented(updates, aPackage);
                }

                boolean columnIsNullable;
                // Nullability and the empty-string check use the nested helper attribute for
                // many-valued containment references and the feature itself otherwise; the string
                // check runs only for non-nullable columns.
                if (isContainmentReference(feature) && feature.isMany()) {
                    columnIsNullable = verifyNullableSettingIsLegal(updates, eClass, column, actualFeature, isDiscriminatorColumn);
                    if (!columnIsNullable)
                        verifyNewStringAttributeDoesNotHaveEmptyDefault(updates, eClass, column, actualFeature);
                }
                else { 
                    columnIsNullable = verifyNullableSettingIsLegal(updates, eClass, column, feature, isDiscriminatorColumn);
                    if (!columnIsNullable)
                        verifyNewStringAttributeDoesNotHaveEmptyDefault(updates, eClass, column, feature);
                }

                boolean needsDeclaration = columnNeedsDeclaration(columnMap, feature, namesInDb);
                // A declared parent helper covers the column, so its own declaration check is
                // skipped.
                boolean parentDeclared = isDeclaredInParentHelper(columnMap, aPackage.getNsURI());
                
                if (needsDeclaration && !parentDeclared) {
                    verifyNewColumnDeclaration(updates, actualFeature, aPackage.getNsURI());
                }

                Object defaultValue;
                // Only a discriminator column gets a default override, the database id of the type
                // the attribute had before it was generalized; every other new column uses its
                // feature's default.
                if (isDiscriminatorColumn) {
                    defaultValue = getDiscriminatorValue(updates, eClass, actualFeature, aPackage.getNsURI());
                }
                else {
                    defaultValue = null;
                }
                // needsDeclaration also decides whether ModelUpdateData logs the addition.
                updates.addNewColumn(column, eClass, actualFeature, needsDeclaration, columnIsNullable, defaultValue);
            }
        }
        else {
            // The element is a table map here; its child table is checked for existence on its
            // own.
            Table thisTable = ((TableMap)mapElement).getTable();
            // a table that doesn't exist yet means a new multi-valued feature, whose
            // addition has to be declared and legal
            if (!getProvider().doesTableExist(thisTable, connection)){
                verifyModelHasIncremented(updates, aPackage);
                verifyNewMultiColumnIsLegal(updates, feature);
                verifyNewColumnDeclaration(updates, feature, aPackage.getNsURI());
            }
        }
    }

    /**
     * Returns null when the registry holds no pre-generalization type, in which case
     * internalUpdateAllSchemas falls back to the feature's own default.
     */
    private Integer getDiscriminatorValue(ModelUpdateData updates, EClass eClass, EStructuralFeature feature, String modelURI) throws InternalRepositoryException {
        // look up the type the attribute belonged to before it was generalized
        String attribName = feature.getName();
        String typeName = eClass.getName();
            IType type = ComponentRegistry.INSTANCE.getComponentDescriptorForModelUri(modelURI).
            getModelElementDescriptor().getNamespaceAndTypeBeforeAttributeWasGeneralized(typeName, attribName);
        if (type == null)
            return null;
        return ItemTypesToDBIDs.INSTANCE.getDBID(type);
    }

    /**
     * Fills every row of the new column with the feature's default; does nothing when that default
     * is null.
     */
    protected void updateDefaultValuesInNewColumn(IColumn newColumn, EClass eClass,
            EStructuralFeature structuralFeature, Connection txConnection) throws TeamRepositoryException {

        Object defaultValue = structuralFeature.getDefaultValue();
        if (defaultValue != null)
            getProvider().updateAllValuesInColumn(newColumn, defaultValue, txConnection);

    }

    /**
     * Creates the indices of one table using a builder for the table's schema; an SQLException is
     * wrapped with the table name.
     */
    protected void addIndexForSingleTable(ITable modifiedTable, Connection txConnection) throws TeamRepositoryException {
        ISchema schema = modifiedTable.getSchema();
        JdbcDBBuilder aBuilder = newBuilder(txConnection, schema);
        try {
            aBuilder.createIndicesForTable(modifiedTable, true);
        } catch (SQLException e) {
            String msg = NLS.bind(FAILED_TO_CREATE_INDICES_MSG, modifiedTable.getName());
            throw new TeamRepositoryException(msg, e);
        }
    }

    /**
     * Registers the table under the schema name from getName, whereas internalCreateAndSaveTable
     * uses the schema's upper-cased database name.
     */
    protected void addToTableMap(ITable table, Connection connection) throws TeamRepositoryException {
        String schemaName = table.getSchema().getName();
        IPersistentMappingService mappingService = getPersistentMappingService();
        mappingService.saveTableName(connection, schemaName, (Table)table);
    }

    /**
     * Contributed schemas not listed in PACKAGE_MAP are built whole and then the contributor's
     * post-create setup runs; a failure in either is logged and rethrown naming the contributing
     * plugin. Listed schemas only get tables the database lacks; columns of existing tables are
     * not compared.
     */
    protected void internalUpdateContributedSchemas(Connection txConnection, List<String> availableContributedSchemas, boolean includeIndices) throws TeamRepositoryException {

        Map<ISchema, AbstractSchemaProvider> schemas = getContributedSchemas(txConnection);
        for(Map.Entry<ISchema, AbstractSchemaProvider> schemaEntry : schemas.entrySet()) {
            ISchema schema = schemaEntry.getKey();
            String schemaName = schema.getName();
            if (!availableContributedSchemas.contains(schemaName)) {
                try {
                    internalCreateAndSaveSchema(schema, txConnection, includeIndices);
                    // Post-create setup runs only after the schema and its tables exist.
                    schemaEntry.getValue().runPostCreateSetup(schema, txConnection);
                }
                catch(TeamRepositoryException oops) {
                    String msg = NLS.bind(FAILED_TO_BUILD_SCHEMA_MSG, schema.getName(), schemaEntry.getValue().getContributingPluginId());
                    logger.error(msg, oops);
                    throw new TeamRepositoryException(msg, oops);
                }
            }
            else {
                for (ITable table : schema.getTables()) {
                    if (!getProvider().doesTableExist(table, txConnection))
                        internalCreateAndSaveTable(schema, table, txConnection);
                }
            }
        }
    }

    /**
     * Creates the table, then records it under its schema's database name in upper case; a failure
     * in either step is logged and rethrown with the table and schema names.
     */
    private void internalCreateAndSaveTable(ISchema schema, ITable table, Connection txConnection) throws TeamRepositoryException {
        try{
            internalCreateTable(table, txConnection);
            IPersistentMappingService mappingService = getPersistentMappingService();
            Schema baseSchema = buildSchema(schema);
            Table baseTable = buildTable(table);
            // Locale.ENGLISH keeps upper-casing independent of the server locale, such as the
            // Turkish dotless i.
            String schemaName = baseSchema.getDbName().toUpperCase(Locale.ENGLISH);
            mappingService.saveTableName(txConnection, schemaName, baseTable);
        } catch (SQLException e) {
            String message = NLS.bind(FAILED_TO_ADD_TABLE_TO_SCHEMA_MSG, table.getName(), schema.getName());
            logger.error(message, e);
            throw new TeamRepositoryException(message, e);
        }
        catch (TeamRepositoryException oops) {
            String message = NLS.bind(FAILED_TO_ADD_TABLE_TO_SCHEMA_MSG, table.getName(), schema.getName());
            logger.error(message, oops);
            throw new TeamRepositoryException(message, oops);
        }

    }

    /**
     * Turns a column's default literal into a Java object by JDBC type code: the string codes
     * return the literal, the numeric codes parse it, the date and timestamp codes read it as
     * milliseconds since the epoch, and any other code throws IllegalArgumentException. A literal
     * that does not parse throws from its conversion.
     */
    private Object getDefaultValueObject(int jdbcType, String defaultLiteralValue)
    {
        Object retVal = null;
        switch (jdbcType) {
            case -1 : // long varchar
                        retVal = defaultLiteralValue;
                        break;
            case  3 : // DECIMAL
                        retVal = new BigDecimal(defaultLiteralValue);
                        break;
            case  4 :
                        retVal = new Integer(defaultLiteralValue);
                        break;
            case  7 :
                        retVal = new Float(defaultLiteralValue);
                        break;
            case  8 :
                        retVal = new Double(defaultLiteralValue);
                        break;
            case 12 : // varchar
                        retVal = defaultLiteralValue;
                        break;
            case 91 :
                        // The literal is a millisecond count, so "0" gives the epoch instant, not
                        // a formatted date.
                        retVal = new Date(Long.parseLong(defaultLiteralValue));
                        break;
            case 93 :
                        retVal = new Timestamp(Long.parseLong(defaultLiteralValue));
                        break;
            case -5 : // BIGINT
                        retVal = new Long(defaultLiteralValue);
                        break;
            case -4 : // LONGVARBINARY
                        retVal = new Byte(defaultLiteralValue);
                        break;
            case -6 : // TINYINT
            case  5 : // SMALLINT
                        retVal = new Boolean(defaultLiteralValue);
                        break;

            default : throw new IllegalArgumentException(NLS.bind("Unsupported JDBC type {0} used", jdbcType));
        }

        return retVal;
    }

    /**
     * For each model package, brings its custom tables up to date: absent tables are created,
     * absent columns added with their parsed defaults, absent indices created, and tables listed
     * as obsolete dropped and removed from the table map. Existing columns are never altered.
     */
    private void internalUpdateCustomTables(Connection txConnection, EPackage[] allPackages) throws TeamRepositoryException {
        DataTypeMapper mapper = new DataTypeMapper(getProvider());
        for (EPackage aPackage : allPackages) {
            String packageURI = aPackage.getNsURI();
            Schema schema = getSchemaForCustomTables(packageURI);
            for (Table table : schema.getTables()) {
                if (!getProvider().doesTableExist(table, txConnection))
                    internalCreateAndSaveTable(schema, table, txConnection);
                // Column names are read after a possible creation, so a just-created table reports
                // all its columns and none is added twice.
                List<String> existingColumnNames = getProvider().getColumnNames(table, txConnection);
                for (Column column : table.getColumns()) {
                    String name = column.getName();
                    if (!existingColumnNames.contains(name)) {
                        Object defaultValueObject = null;
                        String defaultLiteralValue = column.getDefaultValueLiteral();
                        if (defaultLiteralValue != null) {
                            defaultValueObject = getDefaultValueObject(column.getJdbcType(), defaultLiteralValue);
                        }
                        getProvider().addColumn(column, defaultValueObject, defaultLiteralValue, column.isNullable(), txConnection);
                    }
                }
                for (Iterator iterator = table.getIndices().iterator(); iterator.hasNext();) {

                    IIndex index= (IIndex)iterator.next();

                    // Absent indices go through addIndex, which runs its statement in its own
                    // runExclusive call rather than on txConnection.
                    if(!getProvider().doesIndexExist(index, txConnection)){
                        addIndex(index);
                    }
                }
            }
            String[] obsoleteTableNames = getObsoleteCustomTableNames(packageURI);
            for (String obsoleteTableName : obsoleteTableNames) {
                // The obsolete logical name is turned into a database table name by the
                // DataTypeMapper before the drop and the table-map removal use it.
                String nameInDb = mapper.asValidTableName(schema.getLogicalName(), obsoleteTableName, new HashSet<String>(0));
                try {
                    String schemaName;
                    // In single-schema mode the drop targets the provider's one schema; the
                    // table-map removal below still uses the package schema's database name.
                    if (getProvider().useSingleSchema())
                        schemaName = getProvider().getSingleSchemaName();
                    else
                        schemaName = schema.getDbName();

                    getProvider().dropTable(schemaName, nameInDb, txConnection);
                }
                catch (TeamRepositoryException ex) {
                    // A drop failing with an underlying SQLException is ignored and the table-map
                    // entry is still removed; any other failure propagates.
                    if (!(ex.getCause() instanceof SQLException)) {
                        throw ex;
                    }
                }

                IPersistentMappingService mappingService = getPersistentMappingService();
                mappingService.deleteTableName(txConnection, schema.getDbName(), nameInDb);
            }
        }
    }

    /**
     * The component metadata service supplies the table names a package has declared obsolete.
     */
    private String[] getObsoleteCustomTableNames(String packageNsUri) {
        IComponentMetadataProviderManagerService cmpms = getService(IComponentMetadataProviderManagerService.class);
        return cmpms.getObsoleteCustomTableNames(packageNsUri);
    }

    /**
     * Refreshes the item-types table through ItemTypesToDBIDs in a transaction, using the query
     * rewriter.
     */
    protected void updateAllTypesTable() throws TeamRepositoryException {
        getTransactionService().runInTransaction(false, new ConnectionRunnable(){
            @Override
            public void run(Connection conn) throws TeamRepositoryException {
                ItemTypesToDBIDs.INSTANCE.updateAllTypesTable(conn, getQueryRewriter());
            }
        });
    }

    /**
     * Does the equivalent (kind of) of calling postAddTables on all of the
     * contributed migration handlers.
     */
    private void performPostAddTables(EPackage[] allPackages, Map<String, String> updates, Map<String, String> upgradeParameters) {
        IComponentService componentService = getService(IComponentService.class);
        // Sizes the map from the package count; 20 packages give an initial capacity of 16.
        int mapSize = (int) ((allPackages.length * 0.75) + 1.0);
        Map<String, String> allVersions = new HashMap<String, String>(mapSize);
        for (EPackage aPackage : allPackages) {
            String modelVersionString = componentService.getModelVersion(aPackage);
            allVersions.put(aPackage.getNsURI(), modelVersionString);
        }

        // put all of the updates in there
        Iterator<Map.Entry<String, String>> updateIter = updates.entrySet().iterator();
        while(updateIter.hasNext()) {
            Map.Entry<String, String> update = updateIter.next();
            // Versions from the upgrade replace the model versions of the same package, so
            // handlers are initialized with the update map's values where present.
            allVersions.put(update.getKey(), update.getValue());
        }

        // Handlers are initialized before the listener and parameters are set and before any
        // postAddTables call.
        getDispatcher().initializeMigrationHandlers(allVersions);

        // register a special listener for add tables so that we
        // can detect that we've had problems
        MigrationEventDispatcher.INSTANCE.addRepositoryImportExportListener(AddTablesStats.INSTANCE);

        // upgrade parameters are only passed on when there are any
        if (upgradeParameters.size() != 0)
            getDispatcher().setMigrationParameters(upgradeParameters);

        // ok, we've initialized properly...now run in each package
        for (EPackage aPackage: allPackages) {
            // Packages are processed in the order given, then the bridge handlers run once at the
            // end.
            getDispatcher().postAddTables(aPackage);
        }

        getDispatcher().postAddTablesForBridgeHandlers();
    }

    /**
     * Builds the index statement from the provider before the transaction starts, then runs it as
     * a one-element batch in an exclusive transaction; an SQLException is wrapped with the
     * statement text.
     */
    @Override
    public void addIndex(IIndex index) throws TeamRepositoryException{
        IndexStatement indexStatement = getProvider().createIndex(index);

        final String indexStmtString = indexStatement.getStatement();
        final String [] stmtsToRun = new String[] {indexStmtString};
        final ISchema schema = index.getTable().getSchema();
        getTransactionService().runExclusive(new ConnectionRunnable() {
            @Override
            protected void run(Connection txConnection) throws TeamRepositoryException{
                try {
                    JdbcDBBuilder aBuilder = newBuilder(txConnection, schema);
                    aBuilder.executeStatements(stmtsToRun);
                } catch (SQLException e) {
                    String msg = NLS.bind(FAILED_TO_CREATE_INDICES_MSG, indexStmtString);
                    throw new TeamRepositoryException(msg, e);
                }
            }
        });
    }

    private IServerQueryService getQueryService() throws TeamRepositoryException {
        return getService(IServerQueryService.class);
    }

    /**
     * Mediator service that fetches server version records by item id.
     */
    private IMediatorService getSVRMediatorService() {
        return getService(IComponentMetadataProviderManagerService.class).getMediatorService(RepositoryPackage.eINSTANCE.getServerVersionRecord());
    }

    private IMappingService getMappingService() {
        return getService(IMappingService.class);
    }

    /**
     * Unlike most maintenance entry points, this runs through runInTransaction rather than
     * runExclusive.
     */
    @Override
    public void rebuildAllIndicesExcept(final ISchema[] schemas)throws TeamRepositoryException {
        getTransactionService().runInTransaction(false, new ConnectionRunnable(){
            @Override
            public void run(Connection conn) throws TeamRepositoryException {
                internalRebuildAllIndicesExcept(conn, schemas);
            }
        });
    }

    /**
     * True only for an EReference marked as containment; attributes and non-containment references
     * give false.
     */
    private boolean isContainmentReference(EStructuralFeature structuralFeature) {
        if (structuralFeature instanceof EReference) {
            if (((EReference)structuralFeature).isContainment()) {
                return true;
            }
        }
        return false;
    }

}
