package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.IContext;
import com.ibm.team.repository.common.IContributorIdentity;
import com.ibm.team.repository.common.IContributorUserId;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.ExtensionRegistryReader;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Contributor;
import com.ibm.team.repository.common.model.ContributorRecord;
import com.ibm.team.repository.common.model.RepositoryFactory;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IComponentService;
import com.ibm.team.repository.service.IContentService;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.ITransactionRunnable;
import com.ibm.team.repository.service.db.provider.IColumn;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.db.provider.IIndex;
import com.ibm.team.repository.service.db.provider.ISchema;
import com.ibm.team.repository.service.db.provider.ITable;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.IInternalTransactionService;
import com.ibm.team.repository.service.internal.RepositoryInitalizerContext2;
import com.ibm.team.repository.service.internal.TeamServiceContext;
import com.ibm.team.repository.service.internal.dataaccess.IMediatorService;
import com.ibm.team.repository.service.internal.dataaccess.IRowReceiver;
import com.ibm.team.repository.service.internal.dataaccess.ItemTypesToDBIDs;
import com.ibm.team.repository.service.internal.dataaccess.RepositoryQueryRewriter;
import com.ibm.team.repository.service.internal.db.util.JdbcDB;
import com.ibm.team.repository.service.internal.permission.read.dataaccess.IItemContextMediatorService;
import com.ibm.team.repository.service.internal.db.util.JdbcDBBuilder;
import com.ibm.team.repository.service.internal.rdbmodel.Column;
import com.ibm.team.repository.service.internal.rdbmodel.Index;
import com.ibm.team.repository.service.internal.rdbmodel.RdbFactory;
import com.ibm.team.repository.service.internal.rdbmodel.Schema;
import com.ibm.team.repository.service.internal.rdbmodel.Table;
import com.ibm.team.repository.service.internal.schemagen.AbstractSchemaProvider;
import com.ibm.team.repository.service.internal.schemagen.IPersistentMappingService;
import com.ibm.team.repository.service.internal.schemagen.PersistentMappingService;
import com.ibm.team.repository.service.internal.util.EMFPackageUtil;
import com.ibm.team.repository.service.internal.verticalRegistry.MappingException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.emf.ecore.EPackage;

/**
 * What the services creating, updating and dropping the repository tables share: finding the
 * schemas of the installed components and of the contributed schema providers, building them
 * with a {@link JdbcDBBuilder}, and recording them in the {@link IPersistentMappingService}.
 */
public abstract class AbstractDatabaseService extends AbstractService {

	static final String FAILED_TO_BUILD_SCHEMA_MSG = Messages.getServerString("AbstractDatabaseService.failedToBuildSchema"); //$NON-NLS-1$

	static final String UNABLE_TO_REBUILD_INDICES_MSG = Messages.getServerString("AbstractDatabaseService.unableToRebuildIndices"); //$NON-NLS-1$

	static final String UNABLE_TO_FIND_SCHEMA_MSG = Messages.getServerString("AbstractDatabaseService.unableToFindSchema"); //$NON-NLS-1$

	static final String FAILED_TO_CREATE_SCHEMA_MSG = Messages.getServerString("AbstractDatabaseService.failedToCreateSchema"); //$NON-NLS-1$

	static final String FAILED_TO_REBUILD_INDICES_MSG = Messages.getServerString("AbstractDatabaseService.failedToRebuildIndices"); //$NON-NLS-1$

	static final String FAILED_TO_REFRESH_STATE_MSG = Messages.getServerString("AbstractDatabaseService.failedToRefreshState"); //$NON-NLS-1$

	static final String FAILED_TO_LOAD_SCHEMA_PROVIDER_MSG = Messages.getServerString("AbstractDatabaseService.failedToLoadSchemaProvider"); //$NON-NLS-1$

	/** The extension point of the contributed schema providers. */
	private static final String SCHEMA_PROVIDERS_EXTENSION_POINT = "com.ibm.team.repository.service.schemaProviders"; //$NON-NLS-1$

	private static final String CLASS_ATTRIBUTE = "class"; //$NON-NLS-1$

	// ------------------------------------------------------------------ services

	protected IInternalTransactionService getTransactionService() {
		return getService(IInternalTransactionService.class);
	}

	protected IPersistentMappingService getPersistentMappingService() {
		return getService(IPersistentMappingService.class);
	}

	protected IDbProvider getProvider() {
		return getService(IConnectionPoolService.class).getProvider();
	}

	private IComponentMetadataProviderManagerService getMetadataProviderManagerService() {
		return getService(IComponentMetadataProviderManagerService.class);
	}

	/**
	 * @return the rewriter of queries on the component schemas
	 */
	protected RepositoryQueryRewriter getQueryRewriter() throws TeamRepositoryException {
		return getMetadataProviderManagerService().getMediatorDependencies().getQueryRewriter();
	}

	// ------------------------------------------------------------------ schemas

	/**
	 * @param rootFirst whether a package comes before the packages depending on it
	 * @return the packages of the installed components, sorted by their dependencies
	 */
	protected EPackage[] getAllPackagesSorted(boolean rootFirst) {
		Collection<EPackage> packages = getService(IComponentService.class).getComponentPackages();
		return (EPackage[]) EMFPackageUtil.INSTANCE.asDependencySortedArray(packages.toArray(new EPackage[packages.size()]), rootFirst);
	}

	/**
	 * @return the schema of a package's tables
	 */
	protected Schema getSchema(String packageNsUri) throws TeamRepositoryException {
		return getMetadataProviderManagerService().getSchema(packageNsUri);
	}

	/**
	 * @return the schema of the tables a package's metadata provider defines by hand
	 */
	protected Schema getSchemaForCustomTables(String packageNsUri) throws TeamRepositoryException {
		try {
			return getMetadataProviderManagerService().getProviderForPackage(packageNsUri).getSchemaMapForCustomTables().getSchema();
		} catch (MappingException e) {
			throw new InternalRepositoryException(e.getMessage(), e);
		}
	}

	/**
	 * @return the schemas of the contributed schema providers, each with its provider
	 */
	protected Map<ISchema, AbstractSchemaProvider> getContributedSchemas(Connection connection) throws TeamRepositoryException {
		Map<ISchema, AbstractSchemaProvider> schemas = new LinkedHashMap<ISchema, AbstractSchemaProvider>();
		for (IConfigurationElement element : getSchemaProviderElements()) {
			AbstractSchemaProvider schemaProvider = createSchemaProvider(element);
			schemas.put(schemaProvider.getSchema(getProvider(), connection), schemaProvider);
		}
		return schemas;
	}

	/**
	 * @return the contributed schema provider of the class, or <code>null</code> when none is
	 *         contributed
	 */
	protected AbstractSchemaProvider getSchemaProviderByName(String className) throws TeamRepositoryException {
		for (IConfigurationElement element : getSchemaProviderElements()) {
			if (className.equals(element.getAttribute(CLASS_ATTRIBUTE))) {
				return createSchemaProvider(element);
			}
		}
		return null;
	}

	private List<IConfigurationElement> getSchemaProviderElements() {
		List<IConfigurationElement> elements = new ArrayList<IConfigurationElement>();
		ExtensionRegistryReader.IExtensionRegistryProvider registryProvider = ExtensionRegistryReader.getExtensionRegistryProvider();
		IExtensionRegistry registry = registryProvider != null ? registryProvider.getRegistry() : null;
		if (registry != null) {
			for (IConfigurationElement element : registry.getConfigurationElementsFor(SCHEMA_PROVIDERS_EXTENSION_POINT)) {
				elements.add(element);
			}
		}
		return elements;
	}

	private AbstractSchemaProvider createSchemaProvider(IConfigurationElement element) throws TeamRepositoryException {
		String pluginId = element.getContributor().getName();
		try {
			AbstractSchemaProvider schemaProvider = (AbstractSchemaProvider) element.createExecutableExtension(CLASS_ATTRIBUTE);
			schemaProvider.setContributingPluginId(pluginId);
			return schemaProvider;
		} catch (CoreException e) {
			throw new InternalRepositoryException(NLS.bind(FAILED_TO_LOAD_SCHEMA_PROVIDER_MSG, pluginId), e);
		}
	}

	/**
	 * @return the names of the tables recorded for the schema
	 */
	protected Collection<String> getTablesInSchema(ISchema schema, Connection connection) throws TeamRepositoryException {
		return getPersistentMappingService().getTableNames(connection, schema.getName(), PersistentMappingService.TYPE_TABLE);
	}

	/**
	 * @return the schema as a model schema; a schema that is not one is copied
	 */
	protected Schema buildSchema(ISchema schema) {
		if (schema instanceof Schema) {
			return (Schema) schema;
		}
		Schema built = RdbFactory.eINSTANCE.createSchema();
		built.setLogicalName(schema.getName());
		built.setDbName(schema.getName());
		for (ITable table : schema.getTables()) {
			built.getTables().add(buildTable(table));
		}
		return built;
	}

	/**
	 * @return the table as a model table; a table that is not one is copied with its columns and
	 *         indices
	 */
	protected Table buildTable(ITable table) {
		if (table instanceof Table) {
			return (Table) table;
		}
		Table built = RdbFactory.eINSTANCE.createTable();
		built.setLogicalName(table.getName());
		built.setDbName(table.getName());
		Map<String, Column> columns = new LinkedHashMap<String, Column>();
		for (IColumn column : table.getColumns()) {
			Column builtColumn = RdbFactory.eINSTANCE.createColumn();
			builtColumn.setLogicalName(column.getName());
			builtColumn.setDbName(column.getName());
			builtColumn.setDbType(column.getDbType());
			builtColumn.setJdbcType(column.getJdbcType());
			builtColumn.setNullable(column.isNullable());
			builtColumn.setDefaultValueLiteral(column.getDefaultValueLiteral());
			built.getColumns().add(builtColumn);
			columns.put(column.getName(), builtColumn);
		}
		for (IIndex index : table.getIndices()) {
			Index builtIndex = RdbFactory.eINSTANCE.createIndex();
			builtIndex.setLogicalName(index.getName());
			builtIndex.setDbName(index.getName());
			builtIndex.setUnique(index.isUnique());
			built.getIndices().add(builtIndex);
			for (IColumn column : index.getColumns()) {
				builtIndex.getColumns().add(columns.get(column.getName()));
			}
		}
		return built;
	}

	// ------------------------------------------------------------------ building

	/**
	 * @return a builder of the schema on the connection
	 */
	protected JdbcDBBuilder newBuilder(Connection connection, ISchema schema) {
		return new PluggableJdbcDbBuilder(new JdbcDB(connection), schema, getProvider());
	}

	/**
	 * Creates the master schema with the mapping tables unless it exists.
	 *
	 * @return whether it was created, that is whether the database was bare
	 */
	protected boolean ensureJazzSchemaExists(Connection connection) throws TeamRepositoryException {
		return getPersistentMappingService().createMasterTables(connection);
	}

	/**
	 * Creates the master schema, the schemas of every installed package and the contributed
	 * schemas.
	 */
	protected void internalCreateAllSchemas(Connection connection, boolean createIndices) throws TeamRepositoryException {
		ensureJazzSchemaExists(connection);
		for (EPackage ePackage : getAllPackagesSorted(true)) {
			internalCreateSchemaForPackage(ePackage.getNsURI(), connection, createIndices);
		}
		internalCreateContributedSchemas(connection, createIndices);
	}

	/**
	 * Creates and records the tables of a package, then its custom tables that do not exist yet.
	 */
	protected void internalCreateSchemaForPackage(String packageNsUri, Connection connection, boolean createIndices) throws TeamRepositoryException {
		Schema schema = getSchema(packageNsUri);
		if (schema == null) {
			throw new TeamRepositoryException(NLS.bind(UNABLE_TO_FIND_SCHEMA_MSG, packageNsUri));
		}
		JdbcDBBuilder builder = newBuilder(connection, schema);
		try {
			builder.buildArtifactsFromCreateStatements();
			if (createIndices) {
				builder.createIndices(true);
			}
			getPersistentMappingService().saveSchema(connection, schema, packageNsUri);

			Schema customSchema = getSchemaForCustomTables(packageNsUri);
			if (customSchema != null) {
				JdbcDBBuilder customBuilder = newBuilder(connection, customSchema);
				for (Table table : customSchema.getTables()) {
					if (!getProvider().doesTableExist(table, connection)) {
						customBuilder.createTable(table);
						getPersistentMappingService().saveTableName(connection, customSchema.getDbName(), table);
					}
					if (createIndices) {
						customBuilder.createIndicesForTable(table, true);
					}
				}
			}
		} catch (SQLException e) {
			throw new TeamRepositoryException(NLS.bind(FAILED_TO_CREATE_SCHEMA_MSG, schema.getName()), e);
		}
	}

	/**
	 * Creates, records and sets up each contributed schema.
	 */
	protected void internalCreateContributedSchemas(Connection connection, boolean createIndices) throws TeamRepositoryException {
		for (Map.Entry<ISchema, AbstractSchemaProvider> entry : getContributedSchemas(connection).entrySet()) {
			ISchema schema = entry.getKey();
			try {
				internalCreateAndSaveSchema(schema, connection, createIndices);
				entry.getValue().runPostCreateSetup(schema, connection);
			} catch (TeamRepositoryException e) {
				String msg = NLS.bind(FAILED_TO_BUILD_SCHEMA_MSG, schema.getName(), entry.getValue().getContributingPluginId());
				getLog().error(msg, e);
				throw new TeamRepositoryException(msg, e);
			}
		}
	}

	/**
	 * Creates the tables of a schema, with their indices when asked to, and records the schema.
	 */
	protected void internalCreateAndSaveSchema(ISchema schema, Connection connection, boolean createIndices) throws TeamRepositoryException {
		JdbcDBBuilder builder = newBuilder(connection, schema);
		try {
			builder.buildArtifactsFromCreateStatements();
			if (createIndices) {
				builder.createIndices(true);
			}
		} catch (SQLException e) {
			throw new TeamRepositoryException(NLS.bind(FAILED_TO_CREATE_SCHEMA_MSG, schema.getName()), e);
		}
		getPersistentMappingService().saveSchema(connection, schema, null);
	}

	/**
	 * Creates one table in its schema.
	 */
	protected void internalCreateTable(ITable table, Connection connection) throws SQLException, TeamRepositoryException {
		newBuilder(connection, table.getSchema()).createTable(table);
	}

	/**
	 * Drops the existing indices of a schema and creates all of them again.
	 */
	protected void internalRebuildAllIndicesForSchema(Connection connection, ISchema schema) throws TeamRepositoryException {
		try {
			newBuilder(connection, schema).rebuildIndices();
		} catch (SQLException e) {
			throw new TeamRepositoryException(NLS.bind(FAILED_TO_REBUILD_INDICES_MSG, schema.getName()), e);
		}
	}

	// ------------------------------------------------------------------ dropping

	/**
	 * @return the strategy dropping the schemas recorded in the mapping, or <code>null</code> when
	 *         the database has no mapping tables
	 */
	protected SchemaDeletionStrategy detectPackageDeletionStrategy(Connection connection) throws TeamRepositoryException {
		Schema masterSchema = getPersistentMappingService().getSchema();
		if (!getProvider().doesTableExist(masterSchema.getTable(PersistentMappingService.TABLE_MAP), connection)) {
			return null;
		}
		return new TableDeletionStrategy(masterSchema, connection, this);
	}

	/**
	 * Drops every schema the repository created, the master schema included.
	 */
	protected void internalDropAllSchemas(Connection connection) throws TeamRepositoryException {
		SchemaDeletionStrategy deletor = detectPackageDeletionStrategy(connection);
		if (deletor != null) {
			deletor.dropAllSchemas();
		}
	}

	// ------------------------------------------------------------------ after creating

	/**
	 * Fills the table of item type ids with every registered item type, then stores the lock row of
	 * the read contexts; each in a transaction of its own, since mediator services read the item
	 * type ids as committed.
	 */
	protected void createCoreBootstrapItems() throws TeamRepositoryException {
		final RepositoryQueryRewriter rewriter = getQueryRewriter();
		getTransactionService().runInTransaction(false, new ConnectionRunnable() {
			@Override
			protected void run(Connection txConnection) throws TeamRepositoryException {
				ItemTypesToDBIDs.initDatabase(txConnection, rewriter);
			}
		});
		getTransactionService().runInTransaction(false, new ConnectionRunnable() {
			@Override
			protected void run(Connection txConnection) throws TeamRepositoryException {
				// the read context tables belong to the repository schema, reached through any
				// mediator service of its items
				IMediatorService service = getMetadataProviderManagerService().getMediatorService(
						RepositoryPackage.Literals.REPOSITORY_ROOT);
				if (!(service instanceof IItemContextMediatorService)) {
					throw new InternalRepositoryException("No mediator service stores the read contexts"); //$NON-NLS-1$
				}
				((IItemContextMediatorService) service).initializeLock(txConnection);
				IRowReceiver.Locator.executePendingChanges(txConnection, false);
			}
		});
		final RepositoryInitalizerContext2 context = new RepositoryInitalizerContext2(getService(IRepositoryItemService.class),
				getService(IContentService.class), RepositoryPackage.eNS_URI);
		TeamServiceContext.runAsAdmin(new ITransactionRunnable<Object>() {
			public Object run() throws TeamRepositoryException {
				context.addNewAuditable(newContributorRecord("ADMIN", Contributor.ADMIN_UUID), ContributorRecord.ADMIN_UUID); //$NON-NLS-1$
				context.addNewAuditable(newContributorRecord("GUEST", Contributor.GUEST_UUID), ContributorRecord.GUEST_UUID); //$NON-NLS-1$
				return null;
			}
		});
	}

	/**
	 * @return a new public contributor record of the user id, also its name, with the identity
	 */
	private static ContributorRecord newContributorRecord(String userId, UUID identity) {
		ContributorRecord record = RepositoryFactory.eINSTANCE.createContributorRecord();
		record.initNew();
		record.setName(userId);
		record.setContextId(IContext.PUBLIC);
		record.getIdentities().add(IContributorIdentity.FACTORY.create(identity));
		record.getUserIds().add(IContributorUserId.FACTORY.create(userId));
		return record;
	}

	/**
	 * Records that creating the tables completed, in a transaction of its own.
	 */
	protected void markSchemaCreationComplete() throws TeamRepositoryException {
		getTransactionService().runInTransaction(false, new ConnectionRunnable() {
			@Override
			protected void run(Connection txConnection) throws TeamRepositoryException {
				getPersistentMappingService().markSchemaCreationComplete(txConnection);
			}
		});
	}

	/**
	 * Refreshes the published database state on a thread of its own, since publishing it may
	 * activate or deactivate the services waiting for the database.
	 *
	 * @return a latch that opens once the refresh is done, whether or not it succeeded
	 */
	protected CountDownLatch refreshDatabaseState() throws TeamRepositoryException {
		final IDatabaseStateService stateService = getService(IDatabaseStateService.class);
		final CountDownLatch latch = new CountDownLatch(1);
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					stateService.refreshState();
				} catch (Throwable e) {
					getLog().error(FAILED_TO_REFRESH_STATE_MSG, e);
				} finally {
					latch.countDown();
				}
			}
		}, "Database state refresh"); //$NON-NLS-1$
		thread.setDaemon(true);
		thread.start();
		return latch;
	}
}
