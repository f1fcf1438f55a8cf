/*
 * Handles the request to initialize the database: after requiring JazzAdmins it returns false when
 * the database exists and is not partially created, and otherwise hands off to the internal
 * progress service and returns true. The partially-created flag is passed to start, so the worker
 * rebuilds the schemas instead of creating them.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.service.IPermissionService;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IServerDescriptionService;
import com.ibm.team.repository.service.internal.rdb.IDatabaseCreationService;
import com.ibm.team.repository.service.internal.rdb.IDatabaseStateService;
import com.ibm.team.repository.service.internal.schemagen.IPersistentMappingService;

public class DatabaseCreationRestService extends AbstractService implements IDatabaseCreationRestService {

    @Override
    public boolean postInitalizeDatabase() throws TeamRepositoryException {
        getPermissionService().assertPermission("JazzAdmins"); //$NON-NLS-1$
        
        boolean isDatabaseInitialized = isDatabaseInitalized();
        boolean isDatabasePartiallyCreated = getPersistentMappingService().isDatabasePartiallyCreated();
        
        // Example: existing and fully created returns false with no work; not existing starts a
        // create; existing but partially created starts a rebuild.
        if(isDatabaseInitialized && !isDatabasePartiallyCreated) {
            return false;
        }
    	IDatabaseCreationService databaseCreationService = getCreationService();
    	IInternalDatabaseCreationProgressService progressService = getInternalCreationProgressService();
        progressService.start(databaseCreationService,getService(IServerDescriptionService.class),isDatabasePartiallyCreated);
    	// true means a run was requested, not that it finished; the result is read later through
    	// the creation progress service.
    	return true;
    }

    private IInternalDatabaseCreationProgressService getInternalCreationProgressService() 
    {
       IInternalDatabaseCreationProgressService creationProgressService = getService(IInternalDatabaseCreationProgressService.class);
       return creationProgressService;
    }

    private IPermissionService getPermissionService() {
        return getService(IPermissionService.class);
    }
    
    private IDatabaseCreationService getCreationService() 
    {
    	return getService(IDatabaseCreationService.class);
    }
    
    protected IInternalTransactionService getInternalTransactionService() throws TeamRepositoryException {
        return getService(IInternalTransactionService.class);
    }

    private IPersistentMappingService getPersistentMappingService() {
        return getService(IPersistentMappingService.class);
    }
    
    private boolean isDatabaseInitalized() throws TeamRepositoryException
    {
        return getService(IDatabaseStateService.class).databaseExists();
    }
}
