/*
 * Tracks whether the server is in read-only mode, which holds while a server rename or an
 * application migration is in progress. The state is recomputed from the rename and migration
 * progress services, cached in currentState and published as a service property. When
 * isReadOnlyMode sees it change, a distributed signal is sent, and the refresh thread on each
 * receiving node recomputes its own state. activate must run first: it decides whether migration
 * status can be queried, sets the initial state and starts the listener thread, which deactivate
 * stops. Other methods report the mode, build the matching exception, or throw when writes must be
 * refused.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.MigrationInProgressException;
import com.ibm.team.repository.common.ReadOnlyModeException;
import com.ibm.team.repository.common.ServerRenameInProgressException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.migration.IMigrationProgressService;
import com.ibm.team.repository.migration.internal.applicationmigration.ApplicationMigrationStatus;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IDistributedOperationService;
import com.ibm.team.repository.service.IReadOnlyModeService;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.nls.Messages;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;
import com.ibm.team.repository.service.internal.rdbmodel.Table;
import com.ibm.team.repository.service.internal.schemagen.IPersistentMappingService;
import com.ibm.team.repository.service.mapping.IGlobalServerRenameProgressService;

import java.sql.Connection;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicBoolean;

public class ReadOnlyModeService extends AbstractService implements
        IReadOnlyModeService, IInternalReadOnlyModeService {

    private static final String NLS_ERROR_NOT_IN_READ_ONLY_MODE = "ReadOnlyModeService.ErrorNotInReadOnlyMode";
    private static final String NLS_ERROR_READ_ONLY_MODE_GENERIC = "ReadOnlyModeService.ErrorReadOnlyModeGeneric";
    private static final String NLS_ERROR_READ_ONLY_MODE_MIGRATION = "ReadOnlyModeService.ErrorReadOnlyModeMigration";
    private static final String NLS_ERROR_READ_ONLY_MODE_SERVER_RENAME = "ReadOnlyModeService.ErrorReadOnlyModeServerRename";

    /**
     * Key of the published service property; its value is "true" or "false" from Boolean.toString.
     */
    private static final String FILTER_STRING = "isReadOnlyMode";

    
    /**
     * Last computed state; null until the first computation, which happens in activate.
     */
    private AtomicBoolean currentState;
    
    // set to false immediately if the migration status table does not exist
    private boolean canCheckMigrationStatus = false;
    
	private static final String REFRESH_THREAD_NAME = "ReadOnlyModeService refresh";
	private static final String REFRESH_SIGNAL_NAME = ReadOnlyModeService.class.getName() + ".refresh";
    /**
     * Static, so it is shared by all instances; created in activate and used by doSetReadOnlyMode
     * to broadcast changes.
     */
    private static DistributedSignalRefreshThread refreshSignalThread;

    @Override
    protected void activate() {
        super.activate();
        try {
            canCheckMigrationStatus = doesMigrationStatusTableExist();
            // This runs before the refresh thread is created in this activation, and passing false
            // keeps doSetReadOnlyMode from touching refreshSignalThread.
            doSetReadOnlyMode(false);
            
			refreshSignalThread = new DistributedSignalRefreshThread(getDistributedOperationService(), REFRESH_SIGNAL_NAME, REFRESH_THREAD_NAME) {
					@Override
					public void refreshStateInternal() throws TeamRepositoryException {
						// A received signal is handled by recomputing with false, so the node that
						// reacts to a change does not broadcast it again.
						doSetReadOnlyMode(false);
					}
				};
			refreshSignalThread.startRefreshListenerThread();
			
        } catch (TeamRepositoryException exp) {
            throw new RuntimeException(exp);
        }
    }
    
    @Override
    protected void deactivate() {
		refreshSignalThread.stopRefreshListenerThread();
		super.deactivate();
    }

    /**
     * Recomputes the state from the progress services on every call instead of returning the
     * cached value, and broadcasts when it changed.
     */
    public boolean isReadOnlyMode() throws TeamRepositoryException {
    	return doSetReadOnlyMode(true);
    }
    
    private boolean doSetReadOnlyMode(boolean isRefreshAcrossCluster) throws TeamRepositoryException {
    	boolean newState = getNewState();		
		// With no earlier state to compare against, the first computation always publishes the
		// properties and signals the cluster if asked to.
		if (currentState == null) {
			currentState = new AtomicBoolean(newState);
			updateServiceProperties(newState);
			if (isRefreshAcrossCluster) {
				refreshSignalThread.refreshStateAcrossCluster();
			}

		} else {
			// getAndSet stores the new value atomically and returns the old one. Properties are
			// republished and the cluster signalled only when the value flipped, for example from
			// false to true when a rename starts.
			if (currentState.getAndSet(newState) != newState) {
				updateServiceProperties(newState);
				if (isRefreshAcrossCluster) {
					refreshSignalThread.refreshStateAcrossCluster();
				}
			}
		}
    	
    	return newState;
    }
    
    private boolean getNewState() throws TeamRepositoryException {

        boolean isMigrationInProgress;
        // When the migration status table was not found at activation, the migration service is
        // not consulted, so only a rename can make the state true.
        if (canCheckMigrationStatus) {
            isMigrationInProgress = getMigrationProgressService().isMigrationInProgress();
        } else {
            isMigrationInProgress = false;
        }
        boolean isRenameInProgress = getRenameProgressService().isApplicationRenameInProgress();

        if (isRenameInProgress || isMigrationInProgress) {
    		return true;
        }
        return false;
    }
    
    private void updateServiceProperties(boolean isReadOnlyMode) {
        Dictionary<String, String> properties = new Hashtable<String, String>();
        properties.put(FILTER_STRING, Boolean.toString(isReadOnlyMode));
 		setProvidedServiceProperties(IReadOnlyModeService.class, properties);
    }
    
    public ReadOnlyModeException getException(String message) throws TeamRepositoryException {
        // Rename is checked before migration, so when both are in progress the rename exception is
        // returned. When neither is, a TeamRepositoryException is thrown instead of returning a
        // value. getReadOnlyMode follows the same order.
        if (getRenameProgressService().isApplicationRenameInProgress()) {
            return new ServerRenameInProgressException(message);
        }
        if (getMigrationProgressService().isMigrationInProgress()) {
            return new MigrationInProgressException(message);
        }
        throw new TeamRepositoryException(Messages.getClientString(NLS_ERROR_NOT_IN_READ_ONLY_MODE));
    }
    
    public ReadOnlyMode getReadOnlyMode() throws TeamRepositoryException {
    	if (getRenameProgressService().isApplicationRenameInProgress()) {
    		return ReadOnlyMode.READ_ONLY_SERVER_RENAME_MODE;
    	}
    	if (getMigrationProgressService().isMigrationInProgress()) {
    		return ReadOnlyMode.READ_ONLY_MIGRATION_MODE;
    	}
    	throw new TeamRepositoryException(Messages.getClientString(NLS_ERROR_NOT_IN_READ_ONLY_MODE));
    }

    /**
     * Checks rename first, then migration. A failure to read either status becomes a generic
     * ReadOnlyModeException, so the save is refused rather than allowed.
     */
    public void assertNotReadOnlyMode() throws ReadOnlyModeException {
        boolean isInRename = false;
        try {
            isInRename = getRenameProgressService().isApplicationRenameInProgress();
        } catch (TeamRepositoryException e) {
            // If we can not determine the status then disallow save 
            String message = Messages.getClientString(NLS_ERROR_READ_ONLY_MODE_GENERIC);
            throw new ReadOnlyModeException(message);
        }
        if (isInRename) {
            String message = Messages.getClientString(NLS_ERROR_READ_ONLY_MODE_SERVER_RENAME);
            throw new ServerRenameInProgressException(message);
        }
        
        boolean isInMigration = false;
        try {
            isInMigration = getMigrationProgressService().isMigrationInProgress();
        } catch (TeamRepositoryException e) {
            // If we can not determine the status then disallow save 
            String message = Messages.getClientString(NLS_ERROR_READ_ONLY_MODE_GENERIC);
            throw new ReadOnlyModeException(message);
        }
        if (isInMigration) {
            String message = Messages.getClientString(NLS_ERROR_READ_ONLY_MODE_MIGRATION);
            throw new MigrationInProgressException(message);
        }
    }

    private boolean doesMigrationStatusTableExist() throws TeamRepositoryException {
        IPersistentMappingService mappingService = getPersistentMappingService();
        // The migration status table is looked for only when the applicationmigration package is
        // installed. A missing package, table mapping, table model or database table each yields
        // false.
        if (! mappingService.getInstalledPackages().contains("com.ibm.team.applicationmigration")) {
            return false;  // the com.ibm.team.applicationmigration package is not installed
        }
        ItemTableMap migrationStatusTableMap = getMappingService().getTableMapFor(ApplicationMigrationStatus.ITEM_TYPE);
        if (migrationStatusTableMap == null) {
            return false;  // no table mapping defined for ApplicationMigrationStatus
        }
        Table migrationStatusTable = migrationStatusTableMap.getTable();
        if ((migrationStatusTable != null) && doesTableExist(migrationStatusTableMap.getTable())) {
            return true;
        }
        return false;
    }

    private boolean doesTableExist(final Table table) throws TeamRepositoryException {
        // Runs the existence check inside a transaction that is not read-only, so the provider can
        // use that transaction's connection.
        return getPrimitiveTransactionService().runInTransaction(false, new IRepositoryRunnable<Boolean>() {
            public Boolean run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
                IRdbRepositoryDataMediator mediator = (IRdbRepositoryDataMediator)txMediator;
                IDbProvider provider = mediator.getProvider();
                Connection connection = mediator.getTxConnection();
                return Boolean.valueOf( provider.doesTableExist(table, connection));
            }
        }).booleanValue();
    }

    private IGlobalServerRenameProgressService getRenameProgressService() {
        return getService(IGlobalServerRenameProgressService.class);
    }
    
    private IMigrationProgressService getMigrationProgressService() {
        return getService(IMigrationProgressService.class);
    }

    private IDistributedOperationService getDistributedOperationService() {
		return getService(IDistributedOperationService.class);
	}
    
    private IPersistentMappingService getPersistentMappingService() {
        return getService(IPersistentMappingService.class);
    }

	private IMappingService getMappingService() {
        return getService(IMappingService.class);
    }

	private IInternalPrimitiveTransactionService getPrimitiveTransactionService() {
		return getService(IInternalPrimitiveTransactionService.class);
	}
    
}
