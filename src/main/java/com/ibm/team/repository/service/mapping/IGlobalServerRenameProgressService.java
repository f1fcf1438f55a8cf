package com.ibm.team.repository.service.mapping;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * This service is used to manage the state of a global rename progress.
 * <p>
 * The server maintains the state of a server for a global rename via a single global status flag and uses OSGi
 * registration properties with applicable service reference properties to whiteboard and inform other services as
 * appropriate.
 * <p>
 * Note: internal use these properties to set up a white-board service design among services:
 * <ul>
 * <li>globalRenameInProgress:String="true"|"false"</li>
 * </ul>
 * 
 * @see {@link IServerRenameProgressService}
 */
public interface IGlobalServerRenameProgressService {

    /**
     * Are any of the repository items in the server undergoing a rename
     */
    public boolean isApplicationRenameInProgress() throws TeamRepositoryException;
}
