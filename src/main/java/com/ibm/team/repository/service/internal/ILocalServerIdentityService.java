package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Gives the identifier of this server, created once and shared by all nodes of a cluster.
 */
public interface ILocalServerIdentityService {

    /**
     * @return the server identifier, never <code>null</code>
     */
    String getServerId() throws TeamRepositoryException;
}
