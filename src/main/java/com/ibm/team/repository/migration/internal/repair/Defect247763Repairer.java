/*
 * Repairs build result contribution items whose extended contribution data refers to content that
 * no longer exists in content storage. repairTables checks, in order, a skip system property,
 * whether the server version records include the build component, and whether the process model
 * version is at least the threshold; only then does it select item IDs from contributions rows
 * modified after a fixed cutoff. Handles for those IDs are built by reflection on build classes
 * loaded from another OSGi bundle. Each item is then checked in a transaction, and it is saved
 * after that transaction only if a missing-content reference was cleared. A RepairMarker records
 * completion, which callers read and set through hasRepairBeenDone and markRepairDone.
 */
package com.ibm.team.repository.migration.internal.repair;

import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.ISimpleItem;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.model.ServerVersionRecord;
import com.ibm.team.repository.common.model.query.BaseServerVersionRecordQueryModel;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.IItemQueryResult;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.IServerQueryService;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.IInternalRepositoryItemService;
import com.ibm.team.repository.service.internal.IInternalTransactionService;
import com.ibm.team.repository.service.internal.IRdbRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryRunnable;
import com.ibm.team.repository.service.internal.dataaccess.RepositoryQueryRewriter;
import com.ibm.team.repository.service.internal.db.filestorage.ContentStorage;
import com.ibm.team.repository.service.internal.rdbmodel.Schema;
import com.ibm.team.repository.service.internal.repair.RepairMarker;
import com.ibm.team.repository.service.internal.schemagen.IPersistentMappingService;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class Defect247763Repairer {

	private RepairMarker repairMarker;
	private IServerQueryService serverQueryService;
	private IRepositoryItemService itemService;
	private IInternalRepositoryItemService internalItemService;
	private IInternalTransactionService internalTransactionService;
	private IComponentMetadataProviderManagerService componentMetadataProviderManagerService;
	/**
	 * Reflective getter and setter on the contribution implementation class, looked up on first
	 * use and reused for every later contribution.
	 */
	private Method getExtendedContributionDataMethod;
	private Method setExtendedContributionDataMethod;
	
	private static final Logger LOGGER = Logger.getLogger(Defect247763Repairer.class);

	static {
		// Default to INFO only when no level is configured, so the progress messages in
		// repairTables are logged.
		if (LOGGER.getLevel() == null)
			LOGGER.setLevel(Level.INFO);
	}
	
	protected static final String REPAIR_MARKER = "com.ibm.team.repository.defect247763.repaired";
	protected static final String REPAIR_MARKER_2 = "com.ibm.team.repository.defect247763.repaired2";
	protected static final String REPAIR_MARKER_3 = "com.ibm.team.repository.defect247763.repaired3";
	
	// Setting this system property to "true" prevents the repair from running.
	private static final String SKIP_REPAIR_PROPERTY = "com.ibm.team.repository.migration.internal.repair.Defect247763Repairer.skip";
	
	private static final String BUILD_COMPONENT_ID = "com.ibm.team.build";
	private static final String PROCESS_COMPONENT_ID = "com.ibm.team.process";
	/**
	 * repairTables proceeds only when the process component's model version parses to at least
	 * this number.
	 */
	private static final int PROCESS_COMPONENT_403M1_MODEL_VERSION = 22;
	
	/**
	 * Cutoff bound to the query's single parameter; only contributions rows modified after it are
	 * examined.
	 */
	private static final Timestamp TIMESTAMP_403_M1_RELEASE;
	
	static {
		TIMESTAMP_403_M1_RELEASE = new Timestamp(113, 3, 19, 0, 0, 0, 0); // 19 April 2013
	}
	
	/**
	 * The braced tokens are rewritten against the build schema by RepositoryQueryRewriter into
	 * real table and column names, and the ? receives the cutoff timestamp.
	 */
	private static final String SQL_SELECT_BUILD_RESULT_CONTRIBUTIONS_ITEM_IDS =
			"select {itemId} from {BUILD.BuildResultContributions} where {MODIFIED} > ?"; 
	
	public Defect247763Repairer(IInternalTransactionService internalTransactionService,
			IPersistentMappingService persistentMappingService,
			IServerQueryService serverQueryService,
			IRepositoryItemService itemService,
			IInternalRepositoryItemService internalItemService,
			IComponentMetadataProviderManagerService componentMetadataProviderManagerService) {
		// Completion is tracked under REPAIR_MARKER_3 only.
		this.repairMarker = new RepairMarker(REPAIR_MARKER_3, internalTransactionService, persistentMappingService);
		this.serverQueryService = serverQueryService;
		this.itemService = itemService;
		this.internalItemService = internalItemService;
		this.internalTransactionService = internalTransactionService;
		this.componentMetadataProviderManagerService = componentMetadataProviderManagerService;
	}
	
	public boolean hasRepairBeenDone() throws TeamRepositoryException {
		return repairMarker.hasRepairBeenDone();
	}

	public void markRepairDone(boolean repairDone) throws TeamRepositoryException {
		repairMarker.markRepairDone(repairDone);
	}

	
	
	/**
	 * Returns true when the repair ran or was not needed, and false when skipped or when a
	 * TeamRepositoryException occurs; IllegalStateException from the reflective helpers is not
	 * caught here.
	 */
	public boolean repairTables() {
		
		try {
			// Skipping reports false, unlike the not-needed cases below, which report success.
			if (repairShouldBeSkipped()) {
				LOGGER.debug("Skipping repair");
				return false; // repair NOT done 
			}
			if (!doesDbContainBuildComponent()) {
				LOGGER.debug("No repair necessary because there is no build component");
				return true; // repair successful
			}
			if (!isDatabaseAt403M1OrLater()) {
				LOGGER.debug("No repair necessary because this database is not at 4.0.3 M1 or later");
				return true; // repair successful
			}
			List<IItemHandle> possiblyAffectedItemHandles = getPossiblyAffectedItemHandles();
			int numHandlesToCheck = possiblyAffectedItemHandles.size();
			LOGGER.info(NLS.bind("{0} BuildResultContributions items need to be examined for repair",
					numHandlesToCheck, new Object[] {} ));
			int progress = 0;
			for (IItemHandle possiblyAffectedItemHandle : possiblyAffectedItemHandles) {
				repairItemIfNecessary(possiblyAffectedItemHandle);
				progress++;
				// Logs every 1000 items and once at the end, e.g. for 2500 items at 1000, 2000 and
				// 2500.
				if (progress % 1000 == 0 || progress == numHandlesToCheck) {
					LOGGER.info(NLS.bind("Completed {0} out of {1} BuildResultContributions items",
							progress, new Object[] { Integer.valueOf(numHandlesToCheck) }));
				}
			}
			return true; // repair successful
		} catch (TeamRepositoryException e) {
			LOGGER.warn("Failed to repair BuildResultContributions.  If this is the only failure during migration, the database is still useable.", e);
			return false; // repair failed
		}
	}
	
	/**
	 * Only the value "true" in any letter case skips the repair; an unset property gives null, and
	 * equalsIgnoreCase then returns false.
	 */
	private boolean repairShouldBeSkipped() {
		String property = System.getProperty(SKIP_REPAIR_PROPERTY);
		return "true".equalsIgnoreCase(property);
	}

	/**
	 * Fetches all server version records on each call and matches the vertical ID exactly.
	 */
	private boolean doesDbContainBuildComponent() throws TeamRepositoryException {
		IItem[] records = getAllServerVersionRecords();
		for (IItem record : records) {
			ServerVersionRecord svr = (ServerVersionRecord) record;
			if (svr.getVerticalId().equals(BUILD_COMPONENT_ID)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * For example "21" gives false and "22" gives true, while a non-numeric string such as "abc"
	 * becomes a TeamRepositoryException, so repairTables returns false.
	 */
	private boolean isDatabaseAt403M1OrLater() throws TeamRepositoryException {
		ServerVersionRecord processServerVersionRecord = getProcessServerVersionRecord();
		String versionString = processServerVersionRecord.getVerticalVersion();
		try {
			int version = Integer.valueOf(versionString);
			if (version >= PROCESS_COMPONENT_403M1_MODEL_VERSION) {
				return true;
			} else {
				return false;
			}
		} catch (NumberFormatException e) {
			throw new TeamRepositoryException("Could not parse version of process model:  " + versionString, e);
		}
	}

	/**
	 * Absence of the process record throws, which makes repairTables report failure rather than
	 * skip.
	 */
	private ServerVersionRecord getProcessServerVersionRecord() throws TeamRepositoryException {
		IItem[] records = getAllServerVersionRecords();
		for (IItem record : records) {
			ServerVersionRecord svr = (ServerVersionRecord) record;
			if (svr.getVerticalId().equals(PROCESS_COMPONENT_ID)) {
				return svr;
			}
		}
		throw new TeamRepositoryException("Could not find process component");
	}

	/**
	 * Runs an unfiltered query over server version records, then fetches complete items for every
	 * returned handle.
	 */
	private IItem[] getAllServerVersionRecords() throws TeamRepositoryException {
		BaseServerVersionRecordQueryModel.ServerVersionRecordQueryModel serverVersionRecordQueryModel = BaseServerVersionRecordQueryModel.ServerVersionRecordQueryModel.ROOT;
		IItemQuery allSVRQuery = IItemQuery.FACTORY.newInstance(serverVersionRecordQueryModel);
		IItemQueryResult aResult = serverQueryService.queryItems(allSVRQuery, IServerQueryService.EMPTY_PARAMETERS);
		IItemHandle[] resultHandles  = aResult.toHandleArray();
		return itemService.fetchItems(resultHandles, IRepositoryItemService.COMPLETE);
	}
	
	// The following methods reach the build component's model implementation classes by reflection.
	private Method getGetExtendedContributionDataMethod() {
		Class buildResultContributionImpl = getClassFromBuildCommonComponent("com.ibm.team.build.internal.common.model.impl.BuildResultContributionImpl");
		try {
			return buildResultContributionImpl.getMethod("getExtendedContributionData");
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e);
		}
	}
	/**
	 * Invocation failures are rethrown as IllegalStateException, which is not a
	 * TeamRepositoryException and so is not caught by repairTables.
	 */
	private IContent invokeGetExtendedContributionDataMethod(Object contribution) {
		if (this.getExtendedContributionDataMethod == null) {
			this.getExtendedContributionDataMethod = getGetExtendedContributionDataMethod();
		}
		try {
			return (IContent) getExtendedContributionDataMethod.invoke(contribution);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e);
		}
	}

	private Method getSetExtendedContributionDataMethod() {
		Class buildResultContributionImpl = getClassFromBuildCommonComponent("com.ibm.team.build.internal.common.model.impl.BuildResultContributionImpl");
		try {
			return buildResultContributionImpl.getMethod("setExtendedContributionData", IContent.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e);
		}
	}
	/**
	 * The one-element array holding null passes a single null argument; passing null as the whole
	 * argument array would instead mean no arguments.
	 */
	private void invokeSetExtendedContributionDataMethodToNull(Object contribution) {
		if (this.setExtendedContributionDataMethod == null) {
			this.setExtendedContributionDataMethod = getSetExtendedContributionDataMethod();
		}
		try {
			setExtendedContributionDataMethod.invoke(contribution, new Object[] { null });
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e);
		}
	}



	/**
	 * Uses the declared no-argument constructor and makes it accessible so that it can be invoked
	 * even when it is not public.
	 */
	private Constructor getBuildResultContributionsHandleConstructor() {
		Class handleImplClass = getClassFromBuildCommonComponent("com.ibm.team.build.internal.common.model.impl.BuildResultContributionsHandleImpl");
		Constructor buildResultContributionsHandleConstructor;
		try {
			buildResultContributionsHandleConstructor = handleImplClass.getDeclaredConstructor();
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e);
		}
		buildResultContributionsHandleConstructor.setAccessible(true);
		return buildResultContributionsHandleConstructor;
	}

	
	/**
	 * Takes the first bundle whose symbolic name header contains the build common name followed by
	 * ";", so the header must carry directives after the name to match. Lookup or load failure
	 * becomes IllegalStateException.
	 */
	private Class getClassFromBuildCommonComponent(String className) {
		Bundle buildCommonBundle = null;
		Bundle[] bundles = FrameworkUtil.getBundle(getClass()).getBundleContext().getBundles();
		for (Bundle bundle : bundles) {
			String symbolicName = (String) bundle.getHeaders().get("Bundle-SymbolicName");
			if (symbolicName.indexOf("com.ibm.team.build.common;") >= 0) {
				buildCommonBundle = bundle;
				break;
			}
		}
		if (buildCommonBundle == null) {
			throw new IllegalStateException("could not find build common bundle");
		}
		
		try {
			return buildCommonBundle.loadClass(className);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}



	/**
	 * Every reflective instantiation failure is rethrown as IllegalStateException.
	 */
	private ItemHandle instantiateHandle(Constructor constructor) {
		try {
			return (ItemHandle) constructor.newInstance();
		} catch (InstantiationException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The schema comes from the build component's metadata, so table names resolve to that
	 * component's tables.
	 */
	private String getSelectBuildResultContributionsSql() throws TeamRepositoryException {
		Schema schema = componentMetadataProviderManagerService.getSchema(BUILD_COMPONENT_ID);
		RepositoryQueryRewriter rewriter = new RepositoryQueryRewriter(schema);
		String sql = rewriter.rewriteQuery(SQL_SELECT_BUILD_RESULT_CONTRIBUTIONS_ITEM_IDS);
		LOGGER.debug("Select build result contributions SQL:  " + sql);
		return sql;
	}
	
	/**
	 * Collects handles carrying only item IDs inside a transaction; the items are fetched later,
	 * one by one, in repairItemIfNecessary.
	 */
	private List<IItemHandle> getPossiblyAffectedItemHandles() throws TeamRepositoryException {
		IRepositoryRunnable<List<IItemHandle>> runnable = new IRepositoryRunnable<List<IItemHandle>>() {			
			public List<IItemHandle> run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
				IRdbRepositoryDataMediator rdbMediator = (IRdbRepositoryDataMediator) txMediator;
				Connection connection = rdbMediator.getTxConnection();
				IDbProvider provider = rdbMediator.getProvider();
				String sql = getSelectBuildResultContributionsSql();
				try {
					return executeQuery(sql, provider, connection);
				} catch (SQLException e) {
					throw new TeamRepositoryException(e);
				}
			}
			private List<IItemHandle> executeQuery(String sql, IDbProvider provider, Connection connection)
					throws SQLException {
				// The statement and result set are closed in nested finally blocks, the result set
				// first, even when reading a row throws.
				PreparedStatement statement = connection.prepareStatement(sql);
				try {
					provider.setTimestampArg(statement, 1, TIMESTAMP_403_M1_RELEASE);
					ResultSet resultSet = statement.executeQuery();
					try {
						// Resolved once per query rather than per row.
						Constructor newHandleConstructor = getBuildResultContributionsHandleConstructor();
						List<IItemHandle> handles = new ArrayList<IItemHandle>(1000);
						while (resultSet.next()) {
							String itemIdString = resultSet.getString(1);
							// The ID column is read as text and parsed into a UUID before being
							// set on a fresh handle.
							UUID itemId = UUID.valueOf(itemIdString);
							ItemHandle handle = instantiateHandle(newHandleConstructor);
							handle.setItemId(itemId);
							handles.add(handle);
						}
						return handles;
					} finally {
						resultSet.close();
					}
				} finally {
					statement.close();
				}
			}
		};
		return internalTransactionService.runInTransaction(true, runnable);
		
	}
	
	/**
	 * Clears each contribution's extended data reference whose content ID is absent from storage,
	 * and saves the item only if at least one was cleared.
	 */
	private void repairItemIfNecessary(IItemHandle possiblyAffectedItemHandle) throws TeamRepositoryException {
		Item possiblyAffectedItem = (Item) itemService.fetchItem(possiblyAffectedItemHandle, IRepositoryItemService.COMPLETE);
		// The contributions are modified in place, so the working copy is taken before the list is
		// read, and that copy is what gets saved.
		possiblyAffectedItem = (Item) possiblyAffectedItem.getWorkingCopy();
		final List contributions = (List) possiblyAffectedItem.getPropertyValue("contributions");
		IRepositoryRunnable<Boolean> runnable = new IRepositoryRunnable<Boolean>() {
			public Boolean run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
				IRdbRepositoryDataMediator rdbMediator = (IRdbRepositoryDataMediator) txMediator;
				Connection connection = rdbMediator.getTxConnection();
				// Content existence is checked through the transaction's own connection.
				ContentStorage contentStorage = new ContentStorage(connection, componentMetadataProviderManagerService.getMediatorDependencies(), Collections.EMPTY_SET);
				Boolean dirty = Boolean.FALSE;
				for (Object contribution : contributions) {
					IContent extendedContributionContent = invokeGetExtendedContributionDataMethod(contribution);
					// A contribution with no extended data refers to no content and is left
					// unchanged.
					if (extendedContributionContent != null) {
						UUID contentId = extendedContributionContent.getContentId();
						if (!contentStorage.contentExists(contentId)) {
							LOGGER.debug("repairing item due to non-existent content " + contentId.getUuidValue());
							dirty = Boolean.TRUE;
							invokeSetExtendedContributionDataMethodToNull(contribution);
						} else {
							// The guard avoids building the message string when trace logging is
							// off.
							if (LOGGER.isTraceEnabled()) {
								LOGGER.trace("no repair needed because content exists " + contentId.getUuidValue());
							}
						}
					}
				}
				// true when at least one contribution was changed and the item must be saved
				return dirty;
			}
		};
		// The save runs after this transaction has returned, not inside it.
		Boolean needsSave = internalTransactionService.runInTransaction(true, runnable);
		if (needsSave) {
			internalItemService.saveItem((ISimpleItem) possiblyAffectedItem);
		}
	}
}
