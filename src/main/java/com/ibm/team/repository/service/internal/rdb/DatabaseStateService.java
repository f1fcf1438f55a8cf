/*
 * Tracks whether the repository tables fully exist and publishes the result as the
 * "databaseExists" OSGi service property, keeping cluster nodes in step. In a cluster, activate
 * first checks a cluster-wide repository lock id and creates an UpdateSynchronizer, then computes
 * the local state and starts a daemon listener thread. When refreshState or setDatabaseState
 * actually changes the local value, the change is signalled through the synchronizer. The listener
 * thread on each other node waits for that signal, recomputes its own state and marks itself
 * updated. Lock validation uses compare-and-set on the shared value so that every node agrees on
 * one lock id or fails to start.
 */
package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.jfs.app.distributed.DistributedOperationException;
import com.ibm.team.jfs.app.distributed.IDistributedDataService;
import com.ibm.team.jfs.app.distributed.IDistributedMap;
import com.ibm.team.jfs.app.distributed.StringValueSerializer;
import com.ibm.team.jfs.app.distributed.members.IClusterMemberService;
import com.ibm.team.jfs.app.distributed.members.UpdateSynchronizer;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IDistributedOperationService;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.db.util.RepoLockIdUtil;
import com.ibm.team.repository.service.internal.property.RepositoryServiceProperties;
import com.ibm.team.repository.service.internal.schemagen.IPersistentMappingService;
import com.ibm.team.repository.service.internal.schemagen.PersistentMappingService;

import java.sql.Connection;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.osgi.util.NLS;

public class DatabaseStateService extends AbstractService
    implements IDatabaseStateService, IInternalDatabaseStateService {

    /**
     * Key for the OSGi service property in this component's
     * {@link org.osgi.service.cm.ManagedService ManagedService} properties that
     * maintains state about whether the necessary database tables exist. Value
     * of this property is a String containing "true" or "false".
     */
    private static final String DATABASE_EXISTS = "databaseExists";

    /**
     * The name of the thread that will listen for clustered notifications
     * about database state changes.
     */
    private static final String REFRESH_THREAD_NAME = "DatabaseStateService refresh"; //$NON-NLS-1$

    private static final Log LOGGER = LogFactory.getLog(DatabaseStateService.class);

    /**
     * Static, so it is shared by every instance; set by startRefreshListenerThread and cleared by
     * stopRefreshListenerThread.
     */
    private static Thread refreshListenerThread;

    /**
     * Checked by the listener loop at the top of each pass; set to true by stop before the
     * interrupt and reset to false just before a new thread starts.
     */
    private static boolean refreshListenerThreadDisabled;

    /**
     * Created in activate only when the node is in a cluster; the listener thread and
     * refreshDatabaseStateAcrossCluster use it only in that case.
     */
    UpdateSynchronizer updateSynchronizer = null;

    /**
     * Null until the first setDatabaseExistsProperties call, then holds the last published value.
     */
    private AtomicBoolean currentState;

    /**
     * Cluster-wide holder of the repository lock id; it stays null outside a cluster, which makes
     * validateObjectGridUsage return at once.
     */
    private IDistributedOperationService.IDistributedValue<String> clusterRepoLockId = null;

    @Override
    protected void activate() {
        try {
            final IDistributedOperationService dos = distributedOperationService();
            if (dos.isInCluster()) {
                clusterRepoLockId = dos.getValueHolder(DatabaseStateService.class.getName() + ".repoLockId", //$NON-NLS-1$
                        (IDistributedMap.Serializer) new StringValueSerializer());
                try {
                    // never populate map, so we can throw good exception when
                    // starting up
                    if (!doesDatabaseExist()) {
                        // With a null id, validation succeeds only if no node has yet published a
                        // lock id; if one has, it throws and startup fails.
                        validateObjectGridUsage(null);
                    }
                } catch (TeamRepositoryException t) {
                    // reportLockValidationError always throws a RuntimeException, so activation
                    // ends here.
                    reportLockValidationError(t);
                }

                try {
                    updateSynchronizer = new UpdateSynchronizer(getDistributedDataService(),
                            DatabaseStateService.class.getName(), LOGGER);
                } catch (DistributedOperationException e) {
                    LOGGER.error
                    ("Could not create update synchronizer for " + DatabaseStateService.class.getName(), e); //$NON-NLS-1$
                    throw new TeamRepositoryException(e);
                }
            }
        } catch (TeamRepositoryException e) {
            // Rethrown unchecked so that activation fails instead of continuing with a
            // half-initialised cluster setup.
            throw new RuntimeException(e.getMessage(), e);
        }
        // now that we've checked the distributed state, populate our own
        refreshStateInternal();
        // The thread starts only in a cluster; the method returns at once otherwise.
        startRefreshListenerThread();
    }

    private IDistributedDataService getDistributedDataService() {
        return getService(IDistributedDataService.class);
    }

    @Override
    protected void deactivate() {
        if (updateSynchronizer != null) {
            // Deactivates the synchronizer before the listener thread is stopped; the field is
            // nulled so a second deactivate skips this block.
            updateSynchronizer.deactivate(updateSynchronizer.getPropertiesChangeSignal());
            updateSynchronizer = null;
        }
        stopRefreshListenerThread();
        clusterRepoLockId = null;
    }

    @Override
    public void refreshState() throws TeamRepositoryException {
        boolean stateChanged = refreshStateInternal();
        // The cluster is signalled only when the local value actually changed, so an unchanged
        // state causes no cluster-wide wait.
        if (stateChanged)
            refreshDatabaseStateAcrossCluster();
    }

    /* (non-Java-doc)
     * @see com.ibm.team.repository.service.internal.rdb.IDatabaseStateService#refreshDatabaseExistsProperties()
     */
    @Override
    public void refreshDatabaseExistsProperties() {
        setDatabaseExistsProperties(doesDatabaseExist());
    }

    /**
     * Any TeamRepositoryException while checking counts as "does not exist" instead of
     * propagating.
     */
    private boolean doesDatabaseExist() {
        try {
            return databaseExists();
        } catch (TeamRepositoryException e) {
            return false;
        }
    }

    /**
     * Populate the database state properties.
     * 
     * @return true if state was changed by this call
     */
    private boolean refreshStateInternal() {
        if (!doesDatabaseExist()) {
            return setDatabaseExistsProperties(false);
        }
        // Starts as true so that if the partial-creation check fails, the published state becomes
        // false.
        boolean partiallyCreated = true;
        try {
            partiallyCreated = getPersistentMappingService().isDatabasePartiallyCreated();
        } catch (TeamRepositoryException e) {
            getLog().error(e);
        }
        if (partiallyCreated) {
            return setDatabaseExistsProperties(false);
        }
        try {
            // The lock check runs only once the tables are fully present; a missing or partial
            // database returns before this point.
            checkServerLockToSchemaLock(getRepoLockId());
        } catch (InternalRepositoryException e) {
            getLog().error(e);
            // Logged and rethrown unchecked, without the schema-lock reset message used for other
            // failures.
            throw new RuntimeException(e);
        } catch (TeamRepositoryException e) {
            // Even if the repository properties are not correct to start up
            // the server, still log the error and propagate an exception
            // to prevent the server from starting up.
            reportLockValidationError(e);
        }
        return setDatabaseExistsProperties(true);
    }

    /**
     * Never returns normally: it logs the reset message and always throws a RuntimeException that
     * wraps the cause.
     */
    private void reportLockValidationError(
            TeamRepositoryException e) {
        String msg = Messages.getServerString("DatabaseStateService.serverSchemaLockMustBeReset"); //$NON-NLS-1$
        getLog().error(msg);
        throw new RuntimeException(msg, e);
    }

    @Override
    public void setDatabaseState(boolean databaseExists)
    throws TeamRepositoryException {
        boolean stateChanged = setDatabaseExistsProperties(databaseExists);
        if (stateChanged)
            refreshDatabaseStateAcrossCluster();
    }

    /**
     * Set the "databaseExists" OSGi service property of this component.
     * 
     * @param exists whether the database exists
     * 
     * @return true if updating the property resulted in a change in the
     *         property's value.
     */
    private synchronized boolean setDatabaseExistsProperties(boolean exists) {
        // The first call always publishes and returns true, even for false. Later calls publish
        // only on a change: for example, after false, another false returns false, and true then
        // returns true because getAndSet yields the old value false.
        if (currentState == null) {
            currentState = new AtomicBoolean(exists);
        } else if (currentState.getAndSet(exists) == exists) {
            return false;
        }
        Dictionary<String, String> properties = new Hashtable<String, String>(5);
        properties.put(DATABASE_EXISTS, Boolean.toString(exists));
        setProvidedServiceProperties(IDatabaseStateService.class, properties);
        return true;
    }

    private void checkServerLockToSchemaLock(
            String aLockId) throws TeamRepositoryException,
            InternalRepositoryException {
        // When the lock service says no check is needed, the lock id is neither verified nor
        // published to the cluster.
        if (shouldCheckRepoLockIds()) {
            RepoLockIdUtil lockUtil = new RepoLockIdUtil(getPersistentMappingService());
            // always ensure it exists, even on startup when we aren't sure about the package map
            boolean createId = true;
            // Returns the id that is actually compared; this value, not the one passed in, is what
            // is validated against the cluster.
            aLockId = lockUtil.checkServerToSchemaLockAndReturn(aLockId, getConnectionPoolService(), createId);
            validateObjectGridUsage(aLockId);
        }
    }

    private void validateObjectGridUsage(String aLockId) throws TeamRepositoryException {
        if (clusterRepoLockId == null)
            return;

        // "[none]" is treated the same as having no lock id.
        if ("[none]".equals(aLockId)) //$NON-NLS-1$
            aLockId = null;

        // Cases: stored id equal to ours, return; stored id present but ours null or different,
        // throw with both ids; nothing stored and ours null, return without writing; nothing
        // stored, return if our compare-and-set wins. For example, if node A stores "X", node B
        // holding "Y" reads "X" and throws. A lost compare-and-set loops back to re-read and
        // compare against the winner's value.
        for (;;) {
            String existingLockId = clusterRepoLockId.get();
            if (existingLockId != null) {
                // the value is already present: see if it is what we expect
                if (aLockId == null || !existingLockId.equals(aLockId)) {
                    String msg = NLS.bind(Messages
                            .getServerString("DatabaseStateService.ErrorClusteredDatabaseMisconfiguration"), //$NON-NLS-1$
                            aLockId, existingLockId);
                    throw new TeamRepositoryException(msg);
                }
                return;
            }
            // nothing is set, so at least try set it ourselves, if we have a value
            if (aLockId == null || clusterRepoLockId.compareAndSet(null, aLockId))
                return;
            // Ok, we raced with somebody else and we were the loser. Try again.
        }
    }

    private String getRepoLockId() throws InternalRepositoryException {
        String lockId = getRepoLockService().getRepoLockId();
        return lockId;
    }
    
    private boolean shouldCheckRepoLockIds() throws InternalRepositoryException {
        boolean shouldCheckLocks = getRepoLockService().shouldCheckRepoLockIds();
        return shouldCheckLocks;
    }

    @Override
    public boolean databaseExists() throws TeamRepositoryException {
        // Both conditions are needed: the package map must exist and the adding-tables repository
        // property must not be set.
        if (packageMapExists() && !isAddTablesInProgress()){
            return true;
        }
        return false;
    }

    @Override
    public boolean packageMapExists() throws TeamRepositoryException {
        return getPersistentMappingService().doesPackageMapExist();
    }

    /**
     * Static variant that works on a caller's provider and connection; it checks only the package
     * map and ignores the adding-tables flag.
     */
    public static boolean databaseExists(IDbProvider provider, Connection connection)
            throws InternalRepositoryException {
        boolean doesPackageMapExist = PersistentMappingService.doesPackageMapExist(provider, connection);
        return doesPackageMapExist;
    }

    private boolean isAddTablesInProgress() {
        // Defaults to false when the property is absent.
        boolean addingTables = RepositoryServiceProperties.INSTANCE.getBooleanProperty("com.ibm.team.repository.service.internal.addingRepositoryTables", //$NON-NLS-1$
                false);
        return addingTables;
    }

    private void startRefreshListenerThread() {
        if (!distributedOperationService().isInCluster())
            return;

        Runnable runnable = new Runnable() {
            @Override
			public void run() {
                // The loop ends only when the disabled flag is seen; an interrupt from stop wakes
                // waitFor, the InterruptedException is swallowed, and the next pass sees the flag.
                for (;;) {
                    if (refreshListenerThreadDisabled) {
                        break;
                    }
                    try {
                        updateSynchronizer.getPropertiesChangeSignal().waitFor();
                        // The node that requested the update skips this step, since it already set
                        // its own state before signalling.
                        if (!updateSynchronizer.isUpdateRequester()) {
                            refreshStateInternal();
                            updateSynchronizer.markUpdated(updateSynchronizer.getUpdatetNodesCount());
                        }
                    } catch (InterruptedException e) {
                        // Exception occurred while waiting to be notified.  Don't worry about it
                        // as it is probably going to happen on shutdown
                    } catch (Exception e) {
                        // Other failures are logged and the loop keeps waiting, so one bad refresh
                        // does not end the listener.
                        LOGGER.error("Error waiting for notification of database state change", e); //$NON-NLS-1$
                    }
                }
            }
        };

        refreshListenerThread = new Thread(runnable, REFRESH_THREAD_NAME);
        // Daemon, so the thread does not keep the JVM alive.
        refreshListenerThread.setDaemon(true);
        // The static flag may still be true from an earlier stop; without this reset the new
        // thread would exit on its first pass.
        refreshListenerThreadDisabled = false;
        refreshListenerThread.start();
    }

    private void stopRefreshListenerThread() {
        // The null check makes stop do nothing outside a cluster or when it is called twice.
        if (refreshListenerThread != null) {
            refreshListenerThreadDisabled = true;
            refreshListenerThread.interrupt();
            refreshListenerThread = null;
        }
    }

    private void refreshDatabaseStateAcrossCluster() throws TeamRepositoryException {
        if (distributedOperationService().isInCluster()) {
            try {
                // Signals the other members and waits; a DistributedOperationException is logged
                // and rethrown as TeamRepositoryException to the setDatabaseState or refreshState
                // caller.
                updateSynchronizer.triggerPropertiesChangeSignalAndWait(clusterMemberService());
            } catch (DistributedOperationException e) {
                LOGGER.error(Messages.getServerString("DatabaseStateService.ErrorClusteredDatabaseStateChange"), e); //$NON-NLS-1$
                throw new TeamRepositoryException(e);
            }
        }
    }

    private IClusterMemberService clusterMemberService() {
        return getService(IClusterMemberService.class);
    }

    private IRepoLockService getRepoLockService() {
        return getService(IRepoLockService.class);
    }

    private IPersistentMappingService getPersistentMappingService() {
        return getService(IPersistentMappingService.class);
    }

    private IConnectionPoolService getConnectionPoolService() {
        return getService(IConnectionPoolService.class);
    }

    private IDistributedOperationService distributedOperationService() {
        return getService(IDistributedOperationService.class);
    }
}
