package com.ibm.team.repository.migration.internal.impl;

import com.ibm.team.repository.common.IContext;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.query.IDataQuery;
import com.ibm.team.repository.common.query.IDataRow;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.query.ast.IPredicate;
import com.ibm.team.repository.common.service.IQueryService;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.migration.IMigrationProgressService;
import com.ibm.team.repository.migration.internal.applicationmigration.ApplicationMigrationStatus;
import com.ibm.team.repository.migration.internal.applicationmigration.ApplicationmigrationFactory;
import com.ibm.team.repository.migration.internal.applicationmigration.MigrationState;
import com.ibm.team.repository.migration.internal.applicationmigration.MigrationStatusDTO;
import com.ibm.team.repository.migration.internal.applicationmigration.query.BaseApplicationMigrationStatusQueryModel;
import com.ibm.team.repository.migration.internal.nls.Messages;
import com.ibm.team.repository.migration.internal.util.MigrationStatusChangeListenerRegistry;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IDataQueryResult;
import com.ibm.team.repository.service.IDistributedOperationService;
import com.ibm.team.repository.service.IItemQueryResult;
import com.ibm.team.repository.service.IServerQueryService;
import com.ibm.team.repository.service.internal.IRepositoryItemCrudService;
import com.ibm.team.repository.service.internal.schemagen.IPersistentMappingService;
import com.ibm.team.repository.service.mapping.IGlobalServerRenameProgressService;
import com.ibm.team.repository.service.mapping.QueryDuringServerRenameAccessController;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This service tracks the status of application migrations and publishes in its
 * service properties whether a migration is currently in progress.
 */
public class MigrationProgressService extends AbstractService
                                      implements IMigrationProgressService,
                                                 IInternalMigrationProgressService {
    /**
     * Static logger used by the refresh thread and the cluster signal code. The other paths log
     * through getLog().
     */
    private static final Log LOGGER = LogFactory.getLog(MigrationProgressService.class);

    // The name of the thread which listens for changes to the current migration state
    private static final String REFRESH_THREAD_NAME = "MigrationProgressService refresh"; //$NON-NLS-1$

    // The background thread which listens for changes to the current migration state
    private static Thread refreshListenerThread;
    // Flag used to signal the refresh thread to shutdown
    private static boolean refreshListenerThreadDisabled;
    // Distributed signal used to broadcast refresh notifications to all nodes in the cluster
    private static IDistributedOperationService.IDistributedSignal refreshSignal;

    // Maps application ID to its cached ApplicationMigrationStatus
    private Map<String, ApplicationMigrationStatus> migrationStatusById;

    // Keep track whether we have loaded up the list of in-progress migrations from the DB
    private Boolean migrationStatusInitialized = null;

    /**
     * Holds the last inProgress value published in the service properties. It stays null until the
     * first publish, and that first publish always goes out.
     */
    private AtomicBoolean currentState;

    /*
     * (non-Javadoc)
     * @see com.ibm.team.repository.service.AbstractService#activate()
     */
    @Override
    protected void activate() {
        super.activate();

        // The map must exist before refreshStateInternal runs, because that call fills it through
        // getInProgressMigrationFromDB.
        migrationStatusById = new HashMap<String, ApplicationMigrationStatus>(3);
        // If the initial load fails, activation fails with an unchecked exception and the listener
        // thread is never started.
        try {
            refreshStateInternal();
            // Listen for cluster notifications to update the inProgress status
            startRefreshListenerThread();
        } catch(TeamRepositoryException exp) {
            // Throw an unchecked exception
            throw new RuntimeException(exp);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.repository.service.AbstractService#deactivate()
     */
    @Override
    protected void deactivate() {
        // The listener is told to stop before the parent deactivates. It is not joined, so a
        // refresh that is already running may still finish.
        stopRefreshListenerThread();
        super.deactivate();
    }

    /*
     * (non-Javadoc)
     * Queries the DB for migrations in progress and sets the "in progress" state accordingly in this service's properties.
     */
    private boolean refreshStateInternal() throws TeamRepositoryException {
        // Only look for migrations in progress when the application migration package is installed
        IPersistentMappingService mappingService = getService(IPersistentMappingService.class);
        // Stays false when the package is not installed. The cache is then not loaded, and "false"
        // is published.
        boolean migrationInProgress = false;
        if(mappingService.getInstalledPackages().contains(
                "com.ibm.team.applicationmigration")) { //$NON-NLS-1$

            // Examine the DB to determine if there are any migrations in progress. This will update the
            // migrationStatusById cache used by isMigrationInProgress()
            synchronized(this) {
                // finished statuses stay cached; the in-progress ones are read again from the DB
                migrationStatusById.values().removeIf(status -> isMigrationInProgress(status));
                migrationStatusInitialized = null;
                migrationInProgress = isMigrationInProgress();
            }
        }
        return updateMigrationStatusServiceProperties(migrationInProgress);
    }

    /*
     * (non-Javadoc) Update the service properties to reflect the specified migration state. @param inProgress whether an
     * application migration is currently in progress. @return boolean true if migrationInProgress property changed.
     */
    private synchronized boolean updateMigrationStatusServiceProperties(boolean inProgress) {
        // The first call always publishes, even for false, so the properties carry inProgress from
        // activation on.
        if(currentState == null) {
            currentState = new AtomicBoolean(inProgress);
        } else {
            // getAndSet returns the old value, so an equal result means nothing changed and the
            // properties are not republished. For example, old false and new false returns false
            // with no publish. Old false and new true publishes "true".
            boolean updated = currentState.getAndSet(inProgress);
            if(updated == inProgress) {
                return false;
            }
        }
        // The value is stored as the string "true" or "false".
        Dictionary<String, String> properties = new Hashtable<String, String>();
        properties.put("inProgress", Boolean.toString(inProgress)); //$NON-NLS-1$
        // Update the service properties
        setProvidedServiceProperties(IMigrationProgressService.class, properties);
        return true;
    }

    /*
     * (non-Javadoc)
     * Start tracking the online migration status of the given application, starting now.
     */
    public void startTrackingOnlineMigrationStatus(String applicationId, String applicationName) throws TeamRepositoryException {
        startTrackingOnlineMigrationStatusInternal(applicationId, applicationName, null);
    }

    /*
     * (non-Javadoc)
     * Start tracking the online migration status of the given application with the given start time.
     */
    public void startTrackingOnlineMigrationStatusInternal(String applicationId, String applicationName,
                                                           Timestamp startTime) throws TeamRepositoryException {
        // The cluster and rename checks run before the null check. In a cluster, a null id
        // therefore gets a TeamRepositoryException rather than an IllegalArgumentException.
        if(isInCluster()) {
            String msg = Messages.getServerString("MigrationProgressService.CannotPutServerInOnlineMigrationPendingState"); //$NON-NLS-1$
            getLog().error(msg);
            throw new TeamRepositoryException(msg);
        }
        if(isGlobalServerRenameInProgress()) {
            String msg = "A server rename is in progress. Online migration and server rename cannot run at the same time"; //$NON-NLS-1$
            throw new TeamRepositoryException(msg);
        }
        if(applicationId == null) {
            throw new IllegalArgumentException("Application id must not be null"); //$NON-NLS-1$
        }
        // A null start time means "now", which is what startTrackingOnlineMigrationStatus relies
        // on.
        if(startTime == null) {
            startTime = new Timestamp(System.currentTimeMillis());
        }
        // The check and the save share one lock, so two concurrent calls for the same application
        // cannot both pass the check. The check covers only this applicationId.
        synchronized(this) {
            if(isApplicationMigrationInProgress(applicationId)) {
                String exceptionMsg = "The application ''{0}'' is currently migrating its resources. Only one migration is allowed at a time"; //$NON-NLS-1$
                String outMessageText = NLS.bind(exceptionMsg, applicationId);
                throw new TeamRepositoryException(outMessageText);
            }
            ApplicationMigrationStatus migrationStatus = createMigrationStatus(applicationId, applicationName,
                    startTime);
            // Inside the lock: saves, caches, republishes the properties and signals the cluster.
            saveMigrationStatusChange(migrationStatus);
        }
        // Listeners run after the lock is released, so a slow listener does not hold up other
        // callers of this service.
        notifyMigrateStateChanged(applicationId, MigrationState.ONLINE_MIGRATION_PENDING_LITERAL);
    }

    /*
     * (non-Javadoc)
     * Create a new ApplicationMigrationStatus with the corresponding state and start time
     */
    private ApplicationMigrationStatus createMigrationStatus(String applicationId, String applicationName,
                                                             Timestamp startTime) {
        ApplicationMigrationStatus migrationStatus = (ApplicationMigrationStatus) ApplicationMigrationStatus.ITEM_TYPE.createItem();
        migrationStatus.setContextId(IContext.PUBLIC);
        migrationStatus.setApplicationId(applicationId);
        // A null or blank name falls back to the id. For example, "  " for id "app1" stores the
        // name "app1".
        if(applicationName == null || applicationName.trim().length() == 0) {
            applicationName = applicationId;
        }
        migrationStatus.setApplicationName(applicationName);
        migrationStatus.setMigrationState(MigrationState.ONLINE_MIGRATION_PENDING_LITERAL);
        migrationStatus.setStartTime(startTime);
        return migrationStatus;
    }

    /*
     * (non-Javadoc)
     * Check whether a migration of the given application is in progress.
     */
    public boolean isApplicationMigrationInProgress(String applicationId) throws TeamRepositoryException {
        synchronized(this) {
            // Only null triggers the DB load. purgeExistingMigrationStatuses sets the flag to
            // false, so after a purge the cache is reloaded from the DB only by a refresh.
            if(migrationStatusInitialized == null) {
                getInProgressMigrationFromDB();
                migrationStatusInitialized = Boolean.TRUE;
            }
            // An unknown id yields null, which counts as not in progress.
            ApplicationMigrationStatus migrationStatus = migrationStatusById.get(applicationId);
            return isMigrationInProgress(migrationStatus);
        }
    }

    /*
     * (non-Javadoc)
     * Check whether any application migration is in progress.
     */
    public boolean isMigrationInProgress() throws TeamRepositoryException {
        boolean inProgress = false;
        synchronized(this) {
            if(migrationStatusInitialized == null) {
                getInProgressMigrationFromDB();
                migrationStatusInitialized = Boolean.TRUE;
            }
            inProgress = isMigrationInProgress(migrationStatusById.values());
        }
        return inProgress;
    }

    /*
     * (non-Javadoc)
     * Check whether any migration in the collection is in progress
     */
    private boolean isMigrationInProgress(Collection<ApplicationMigrationStatus> migrationStatuses) {
        // No cached statuses means no migration in progress.
        if(migrationStatuses == null || migrationStatuses.size() == 0) {
            return false;
        }
        for(ApplicationMigrationStatus migrationStatus : migrationStatuses) {
            boolean migrationInProgress = isMigrationInProgress(migrationStatus);
            if(migrationInProgress) {
                return true;
            }
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * Request a query to the DB to retrieve any migrations that are in process. The retrieved migrations are cached in the
     * migrationStatusById map.
     */
    private void getInProgressMigrationFromDB() throws TeamRepositoryException {
        // Allow this thread to query while a server rename may be in progress
        Boolean oldValue = QueryDuringServerRenameAccessController.setCurrentThreadAllowedAccess();
        // The try makes sure the thread's previous access setting is restored even when the query
        // or a fetch fails.
        try {
            // Add query to get the running migration
            BaseApplicationMigrationStatusQueryModel.ApplicationMigrationStatusQueryModel root = BaseApplicationMigrationStatusQueryModel.ApplicationMigrationStatusQueryModel.ROOT;
            // These four filters must stay in step with the states accepted by
            // isMigrationInProgress(ApplicationMigrationStatus) and with the filter in
            // getMigrationsInProgress.
            IPredicate onlineMigrationPendingPredicate = root.migrationState()._eq(1);
            IPredicate onlineMigrationInProgressPredicate = root.migrationState()._eq(2);
            IPredicate finalizationInProgressPredicate = root.migrationState()._eq(3);
            IPredicate verificationInProgressPredicate = root.migrationState()._eq(4);
            IItemQuery migrationQuery = (IItemQuery) IItemQuery.FACTORY.newInstance(root);
            migrationQuery.filter(onlineMigrationPendingPredicate._or(finalizationInProgressPredicate)
                    ._or(onlineMigrationInProgressPredicate)
                    ._or(verificationInProgressPredicate));

            // Query for the migration statuses
            IServerQueryService queryService = getQueryService();
            // Results only add or overwrite cache entries. Entries the query does not return are
            // left in the map.
            IItemQueryResult queryResult = queryService.queryItems(migrationQuery, IQueryService.EMPTY_PARAMETERS);

            try {
                // The early return sits inside the try, so the result is still closed.
                if(!queryResult.hasNext()) {
                    // No running migration found in the DB
                    return;
                }
                while(queryResult.hasNext()) {
                    // Each row costs one complete fetch of the item.
                    IItemHandle migrationHandle = queryResult.nextHandle();
                    ApplicationMigrationStatus migrationStatus = fetchMigrationStatus(migrationHandle);
                    cacheMigrationStatus(migrationStatus);
                }
            } finally {
                queryResult.close();
            }
        } finally {
            // Restores the previous value rather than clearing it, so a caller that had already
            // allowed access keeps it.
            QueryDuringServerRenameAccessController.resetCurrentThreadAllowedAccess(oldValue);
        }
    }

    /*
     * (non-Javadoc)
     * Query the DB for the ids of the applications whose migration is in progress.
     */
    public String[] getMigrationsInProgress() throws TeamRepositoryException {
        // Add query to get the running migration
        BaseApplicationMigrationStatusQueryModel.ApplicationMigrationStatusQueryModel root = BaseApplicationMigrationStatusQueryModel.ApplicationMigrationStatusQueryModel.ROOT;
        // Reads the DB directly, bypassing the migrationStatusById cache.
        IPredicate onlineMigrationPendingPredicate = root.migrationState()._eq(1);
        IPredicate onlineMigrationInProgressPredicate = root.migrationState()._eq(2);
        IPredicate finalizationInProgressPredicate = root.migrationState()._eq(3);
        IPredicate verificationInProgressPredicate = root.migrationState()._eq(4);
        IDataQuery migrationQuery = (IDataQuery) IDataQuery.FACTORY.newInstance(root);
        migrationQuery.filter(onlineMigrationPendingPredicate._or(finalizationInProgressPredicate)
                ._or(onlineMigrationInProgressPredicate)
                ._or(verificationInProgressPredicate));
        // Only applicationId is selected, so column 0 of each row is the id.
        migrationQuery.select(root.applicationId());

        // Query for the application ids
        IServerQueryService queryService = getQueryService();
        IDataQueryResult queryResult = queryService.queryData(migrationQuery, IQueryService.EMPTY_PARAMETERS);

        try {
            List<String> returnValue = new ArrayList<String>();

            while(queryResult.hasNext()) {
                IDataRow dataRow = queryResult.nextDataRow();
                String applicationId = dataRow.getString(0);
                returnValue.add(applicationId);
            }
            // Returns an empty array, not null, when nothing is in progress.
            return returnValue.toArray(new String[returnValue.size()]);
        } finally {
            queryResult.close();
        }
    }

    /*
     * (non-Javadoc)
     * Check the state of the received ApplicationMigrationStatus.
     */
    private boolean isMigrationInProgress(ApplicationMigrationStatus migrationStatus) {
        // A null status counts as not in progress.
        if(migrationStatus == null) {
            return false;
        }
        MigrationState migrationState = migrationStatus.getMigrationState();
        // Only the pending, online, finalization and verification states count as in progress
        if(!migrationState.equals(MigrationState.ONLINE_MIGRATION_PENDING_LITERAL) &&
            !migrationState.equals(MigrationState.ONLINE_MIGRATION_IN_PROGRESS_LITERAL) &&
            !migrationState.equals(MigrationState.FINALIZATION_IN_PROGRESS_LITERAL) &&
            !migrationState.equals(MigrationState.VERIFICATION_IN_PROGRESS_LITERAL)) {
            return false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * Get the migration status of the given application.
     */
    public MigrationStatusDTO getMigrationStatus(String applicationId) throws TeamRepositoryException {
        if(applicationId == null) {
            throw new IllegalArgumentException("Application id must not be null"); //$NON-NLS-1$
        }
        ApplicationMigrationStatus migrationStatus = null;
        boolean inProgress;
        synchronized(this) {
            // The check and the lookup share one lock, so both see the same cache state.
            inProgress = isApplicationMigrationInProgress(applicationId);
            // Retrieve the cached migration status
            migrationStatus = migrationStatusById.get(applicationId);
        }

        MigrationStatusDTO statusDTO = ApplicationmigrationFactory.eINSTANCE.createMigrationStatusDTO();
        // In progress implies a cached status. Outside that case, a cached status that has
        // finished (completed or failed) still reports its state. Only an application with no
        // cached status reports "MIGRATION_NOT_RUNNING".
        if(inProgress) {
            updateMigrationState(statusDTO, migrationStatus);
        } else {
            if(migrationStatus == null) {
                statusDTO.setState("MIGRATION_NOT_RUNNING"); //$NON-NLS-1$
            } else {
                updateMigrationState(statusDTO, migrationStatus);
            }
        }
        return statusDTO;
    }

    /*
     * (non-Javadoc)
     * Copy state from the ApplicationMigrationStatus to the MigrationStatusDTO
     */
    private void updateMigrationState(MigrationStatusDTO dto, ApplicationMigrationStatus migrationStatus) {
        MigrationState state = migrationStatus.getMigrationState();
        dto.setState(state.getName());
        dto.setApplicationName(migrationStatus.getApplicationName());
        dto.setStartTime(migrationStatus.getStartTime());
    }

    /*
     * (non-Javadoc)
     * Mark the migration of the given application as completed successfully.
     */
    public void reportMigrationCompleted(String applicationId) throws TeamRepositoryException {
        // Like every state change here, this is accepted only while the migration is in progress.
        doUpdateMigrationStatus(applicationId, MigrationState.COMPLETED_SUCCESSFULLY_LITERAL, null);
    }

    /*
     * (non-Javadoc)
     * Mark the migration of the given application as failed with the given errors.
     */
    public void reportMigrationFailedWithErrors(String applicationId, String errorMessage) throws TeamRepositoryException {
        doUpdateMigrationStatus(applicationId, MigrationState.FAILED_LITERAL, errorMessage);
    }

    /*
     * (non-Javadoc)
     * Set the migration state of the given application.
     */
    public void updateMigrationStatus(String applicationId, MigrationState migrationState) throws TeamRepositoryException {
        doUpdateMigrationStatus(applicationId, migrationState, null);
    }

    /*
     * (non-Javadoc)
     * Save the new state, and the error if any, of a migration in progress and notify the listeners.
     */
    private void doUpdateMigrationStatus(String applicationId, MigrationState migrationState,
                                         String error) throws TeamRepositoryException {
        if(applicationId == null) {
            throw new IllegalArgumentException("Application id must not be null"); //$NON-NLS-1$
        }
        synchronized(this) {
            // Once a migration has left the four in-progress states, any further update for it
            // throws.
            if(!isApplicationMigrationInProgress(applicationId)) {
                String exceptionMsg = "Application migration is not in progress"; //$NON-NLS-1$
                throw new TeamRepositoryException(exceptionMsg);
            }
            ApplicationMigrationStatus migrationStatus = migrationStatusById.get(applicationId);
            // The cached item is not changed directly. Edits go on a working copy, and the saved
            // result replaces the cache entry.
            ApplicationMigrationStatus workingCopy = (ApplicationMigrationStatus) migrationStatus.getWorkingCopy();
            workingCopy.setMigrationState(migrationState);
            // A null error leaves any earlier error text in place.
            if(error != null) {
                workingCopy.setErrors(error);
            }
            saveMigrationStatusChange(workingCopy);
        }
        notifyMigrateStateChanged(applicationId, migrationState);
    }

    /*
     * (non-Javadoc) Commit the updated migration status to the DB. Notifies cluster nodes and updates the local service
     * properties so other services can be notified @param workingCopy updated copy of the ApplicationMigrationStatus
     * DTO to commit @throws TeamRepositoryException
     */
    private void saveMigrationStatusChange(ApplicationMigrationStatus workingCopy) throws TeamRepositoryException {
        // If the save throws, the cache, the properties and the cluster are left as they were.
        ApplicationMigrationStatus migrationStatus = saveStatus(workingCopy);
        cacheMigrationStatus(migrationStatus);
        // Recomputed over the whole cache. Ending one application's migration leaves inProgress
        // true while another is still in progress.
        updateMigrationStatusServiceProperties(isMigrationInProgress());
        // Inform cluster nodes that the migration state has changed
        refreshMigrationStateAcrossCluster();
    }

    /*
     * (non-Javadoc)
     * Get the server query service.
     */
    public IServerQueryService getQueryService() {
        return getService(IServerQueryService.class);
    }

    /*
     * (non-Javadoc)
     * Delete all migration statuses from the DB and clear the cache.
     */
    public void purgeExistingMigrationStatuses() throws TeamRepositoryException {
        synchronized(this) {
            // Delete all migration statuses
            BaseApplicationMigrationStatusQueryModel.ApplicationMigrationStatusQueryModel root = BaseApplicationMigrationStatusQueryModel.ApplicationMigrationStatusQueryModel.ROOT;
            IItemQuery policyQuery = (IItemQuery) IItemQuery.FACTORY.newInstance(root);
            IServerQueryService queryService = getQueryService();
            IItemQueryResult queryResult = queryService.queryItems(policyQuery, IQueryService.EMPTY_PARAMETERS);

            // Deletion goes on past failures. Only the first failure is rethrown; later ones are
            // only printed.
            Exception busted = null;
            try {
                while(queryResult.hasNext()) {
                    try {
                        IItemHandle itemHandle = queryResult.nextHandle();
                        getRepositoryItemCrudService().deleteItem(itemHandle);
                    } catch(TeamRepositoryException exp) {
                        // Record the exception but continue processing
                        exp.printStackTrace();
                        if(busted == null) {
                            busted = exp;
                        }
                    }
                }
            } finally {
                queryResult.close();
            }

            // Clear the migration statuses
            migrationStatusById.clear();
            // False rather than null, so isApplicationMigrationInProgress will not reload from the
            // DB afterwards.
            migrationStatusInitialized = false;

            updateMigrationStatusServiceProperties(false);

            // Inform cluster nodes that the migration state has changed
            refreshMigrationStateAcrossCluster();

            // Thrown only after the cache is cleared, false is published and the cluster is
            // signalled. Local state is therefore reset even when some deletes failed.
            if(busted != null) {
                throw new TeamRepositoryException(busted);
            }
        }
    }

    /*
     * (non-Javadoc)
     * Fetch the complete ApplicationMigrationStatus for the given handle.
     */
    public ApplicationMigrationStatus fetchMigrationStatus(IItemHandle itemHandle) throws TeamRepositoryException {
        IRepositoryItemCrudService itemCrudService = getRepositoryItemCrudService();
        // COMPLETE fetches the full item, so the state, name and start time read from the cache
        // are populated.
        return (ApplicationMigrationStatus) itemCrudService.fetchItem(itemHandle, IRepositoryItemCrudService.COMPLETE);
    }

    /*
     * Cache the given ApplicationMigrationStatus in the migrationStatusById map
     */
    private void cacheMigrationStatus(ApplicationMigrationStatus migrationStatus) {
        // The lock is re-entrant, so this is also called while getInProgressMigrationFromDB
        // already holds it.
        synchronized(this) {
            // Update our in-memory cache of migration statuses
            migrationStatusById.put(migrationStatus.getApplicationId(), migrationStatus);
        }
    }

    /*
     * (non-Javadoc) Notify all listeners registered with the MigrationStatusChangeListenerRegistry that the migration status
     * has changed
     * @param applicationId ID of the application whose migration status has changed
     * @param migrationState the new migration state of the migration
     */
    private void notifyMigrateStateChanged(String applicationId, MigrationState migrationState) {
        // Listeners are looked up per application, so only those registered for applicationId are
        // told.
        Set<IMigrationStatusChangeListener> listeners = MigrationStatusChangeListenerRegistry.INSTANCE.getMigrationStatusChangeListeners(applicationId);
        if(listeners == null || listeners.size() == 0) {
            return;
        }
        for(IMigrationStatusChangeListener listener : listeners) {
            // A failing listener is logged, and the remaining listeners are still called.
            try {
                listener.migrationStatusChanged(applicationId, migrationState);
            } catch(Exception exp) {
                getLog().error("Error from migration status change listener", exp); //$NON-NLS-1$
            }
        }
    }

    /*
     * (non-Javadoc) Start the background thread which listens for external changes to the migration state. This is used by
     * cluster nodes to stay in sync with the migration state on other nodes.
     */
    private void startRefreshListenerThread() {
        // Outside a cluster no thread is started, and stopRefreshListenerThread then does nothing.
        if(!distributedOperationService().isInCluster()) {
            return;
        }
        Runnable runnable = new Runnable() {

            public void run() {
                // The loop rechecks the static flag after every wake-up, interrupt or error.
                while(!refreshListenerThreadDisabled) {
                    try {
                        IDistributedOperationService.IDistributedSignal signal = getRefreshSignal();
                        // Blocks until the shared signal is triggered, then reloads the state and
                        // republishes it.
                        signal.waitFor();
                        refreshStateInternal();
                    } catch(InterruptedException ex) {
                        // Interrupted when the thread is stopped; the loop condition ends it
                    } catch(TeamRepositoryException exp) {
                        // Log exception and keep listening for notifications
                        LOGGER.error("Error waiting for notification of MigrationProgressService state change", //$NON-NLS-1$
                                exp);
                    }
                }
            }
        };
        // A daemon thread, so it does not keep the JVM alive on shutdown.
        refreshListenerThread = new Thread(runnable, REFRESH_THREAD_NAME);
        refreshListenerThread.setDaemon(true);
        // The flag is reset before start, so the new thread does not exit at once after an earlier
        // stop.
        refreshListenerThreadDisabled = false;
        refreshListenerThread.start();
    }

    /*
     * (non-Javadoc) Stop the thread listening for migration state changes
     */
    private void stopRefreshListenerThread() {
        if(refreshListenerThread != null) {
            refreshListenerThreadDisabled = true;
            // The interrupt wakes the thread out of waitFor so it can see the flag.
            refreshListenerThread.interrupt();
            refreshListenerThread = null;
        }
    }

    /*
     * (non-Javadoc) Trigger a distributed signal to notify cluster nodes that a change to the migration state has been
     * committed to the DB, the node listening for the change will update the ApplicationMigrationStatus cache
     */
    private void refreshMigrationStateAcrossCluster() {
        // Only signal other nodes when running in a cluster
        if(distributedOperationService().isInCluster()) {
            try {
                IDistributedOperationService.IDistributedSignal signal = getRefreshSignal();
                // A failed trigger is only logged. The save that caused it still stands, and other
                // nodes are not told.
                signal.trigger();
            } catch(TeamRepositoryException ex) {
                LOGGER.error("Error notifying cluster nodes of migration state change", //$NON-NLS-1$
                        ex);
            }
        }
    }

    /*
     * (non-Javadoc) Get singleton instance of the signal used to notify cluster nodes that migration state has changed
     */
    private synchronized IDistributedOperationService.IDistributedSignal getRefreshSignal() throws TeamRepositoryException {
        // Created once and shared through a static field. The name is the class name plus
        // ".refresh", which gives
        // "com.ibm.team.repository.migration.internal.impl.MigrationProgressService.refresh".
        if(refreshSignal == null) {
            String refreshSignalName = MigrationProgressService.class.getName() + ".refresh"; //$NON-NLS-1$
            refreshSignal = distributedOperationService().getSignal(refreshSignalName);
        }
        return refreshSignal;
    }

    /*
     * (non-Javadoc) Save the workingCopy to the DB
     * @param workingCopy ApplicationMigrationStatus representing a migration status change to commit to the DB
     * @return ApplicationMigrationStatus as it now exists in the DB
     * @throws TeamRepositoryException
     */
    private ApplicationMigrationStatus saveStatus(ApplicationMigrationStatus workingCopy) throws TeamRepositoryException {
        // Returns the item as saved, and that is the copy callers put in the cache.
        return getRepositoryItemCrudService().saveItem(workingCopy);
    }

    /*
     * (non-Javadoc)
     * Check whether this server runs in a cluster.
     */
    private boolean isInCluster() {
        return distributedOperationService().isInCluster();
    }

    /*
     * (non-Javadoc)
     * Check whether a server rename is in progress.
     */
    private boolean isGlobalServerRenameInProgress() throws TeamRepositoryException {
        return getGlobalServerRenameProgressService().isApplicationRenameInProgress();
    }

    /*
     * (non-Javadoc) Get the service which provides access to the ApplicationMigrationStatus items
     */
    private IRepositoryItemCrudService getRepositoryItemCrudService() {
        return getService(IRepositoryItemCrudService.class);
    }

    /*
     * (non-Javadoc) Get the service which manages distributed signals between cluster nodes
     */
    private IDistributedOperationService distributedOperationService() {
        return getService(IDistributedOperationService.class);
    }

    /*
     * (non-Javadoc) The service which provides info about server renames in progress
     */
    private IGlobalServerRenameProgressService getGlobalServerRenameProgressService() {
        return getService(IGlobalServerRenameProgressService.class);
    }

}
