package com.ibm.team.repository.service;

/**
 * Describes the server, including the Jazz Team Server it is registered with.
 */
public interface IServerDescriptionService extends IBaseServerDescriptionService {

    /**
     * @return the configured URI of the Jazz Team Server, or <code>null</code> when none is set
     */
    String getConfiguredJazzTeamServerURI();

    /**
     * @return the URI of the Jazz Team Server, ending with a slash: this server's public URI on the
     *         Jazz Team Server, else the one configured
     */
    String getJazzTeamServerURI();

    /**
     * @return true when this server provides the core integration services, that is when it is
     *         not an application registered with a Jazz Team Server
     */
    boolean providesCoreIntegrationServices();

    /**
     * @return whether this server is the Jazz Team Server
     */
    boolean isThisJazzTeamServer();
}
