package com.ibm.team.repository.service;

/**
 * Describes the server as it is configured: its public address and whether it runs in
 * development mode.
 */
public interface IBaseServerDescriptionService {

    /**
     * @return the public URI root of this server, or <code>null</code> when none is configured
     */
    String getPublicUriRoot();

    /**
     * @return true when the server runs in development mode
     */
    boolean getIsInDevelopmentMode();
}
