package com.ibm.team.repository.service.mapping.internal;

import com.ibm.team.repository.service.internal.registry.ExtensionServiceRegistryReader;

/**
 * Reads the "serverRenameHandler" extension point of com.ibm.team.repository.service, which
 * contributes handlers updating a component's URLs when the server is renamed. Each handler's
 * extension service runs while its extension is present.
 */
public class ServerRenameHandlerRegistry extends ExtensionServiceRegistryReader {

    private static final String EXTENSION_POINT = "serverRenameHandler"; //$NON-NLS-1$

    /**
     * Singleton access.
     */
    public static final ServerRenameHandlerRegistry INSTANCE = new ServerRenameHandlerRegistry();

    private ServerRenameHandlerRegistry() {
        super(EXTENSION_POINT);
    }
}
