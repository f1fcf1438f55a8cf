package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.IServerDescriptionService;
import com.ibm.team.repository.service.internal.rdb.IDatabaseCreationService;

/**
 *
 * Internal features for tracking the status of database creation.
 * 
 */
public interface IInternalDatabaseCreationProgressService {

    /**
     * Tracks the progress of thread.
     * 
     * @param thread
     * @throws TeamRepositoryException 
     */
    public void trackProgress( Thread thread) throws TeamRepositoryException;
    
    /**
     * To be invoked if thread encounters an Exception during its execution.
     * 
     * @param th
     * @param ex
     */
    public void reportFailure(Thread th, Throwable ex);

    /**
     * Initiates processing of database creation using the given services.
     * 
     * @param databaseCreationService
     * @param descriptionService
     * @param force
     * @throws TeamRepositoryException
     */
    public void start( IDatabaseCreationService databaseCreationService, IServerDescriptionService descriptionService, boolean force) throws TeamRepositoryException ;

}
