package com.ibm.team.repository.service;

/**
 * Tells which mode this server runs in: a Jazz Team Server (JTS), an application registered with
 * one, or a standalone server.
 */
public interface IServerModeService {

    /**
     * @return the raw value of the "server.mode" configuration property, possibly <code>null</code>
     */
    String getRawServerModeConfigProperty();

    /**
     * @return the name of the mode: JTS, APPLICATION or STANDALONE
     */
    String getServerModeString();

    /**
     * @return true when this server is a Jazz Team Server
     */
    boolean isThisJazzTeamServer();

    /**
     * @return true when this server is an application
     */
    boolean isThisApplication();

    /**
     * @return true when this server is standalone
     */
    boolean isThisStandalone();

    /**
     * @return true when this server provides the core integration services (it is not an
     *         application)
     */
    boolean providesCoreIntegrationServices();
}
