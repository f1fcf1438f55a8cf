package com.ibm.team.repository.service.mapping.internal;

import com.ibm.team.jfs.app.util.urlmapping.IURLMappingEvent;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.List;

/**
 * Internal interface of the server rename service.
 */
public interface IInternalServerRenameService {
    /**
     * Process the mapping events.
     * @param events the mapping events to process
     */
    public void processMappingEvents(List<IURLMappingEvent> events) throws TeamRepositoryException;
    
    /**
     * Registers the handler under the given application id; unregisterCallbackHandler takes the
     * same id.
     */
    public void registerCallbackHandler(String appId, IServerRenameCallbackHandler handler) throws TeamRepositoryException;
    
    public void unregisterCallbackHandler(String appId) throws TeamRepositoryException;
    
    /**
     * Takes the server mode as a plain string.
     */
    public void setServerModeForTesting(String mode) throws TeamRepositoryException;

}
