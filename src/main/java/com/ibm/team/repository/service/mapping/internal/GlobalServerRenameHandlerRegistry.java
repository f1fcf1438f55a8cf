package com.ibm.team.repository.service.mapping.internal;

import com.ibm.team.repository.service.internal.registry.ExtensionServiceRegistryReader;

/**
 * Reads the "globalServerRenameHandler" extension point of com.ibm.team.repository.service, which
 * contributes handlers taking part in renaming all servers of a deployment. Each handler's
 * extension service runs while its extension is present.
 */
public class GlobalServerRenameHandlerRegistry extends ExtensionServiceRegistryReader {

    private static final String EXTENSION_POINT = "globalServerRenameHandler"; //$NON-NLS-1$

    /**
     * Singleton access.
     */
    public static final GlobalServerRenameHandlerRegistry INSTANCE = new GlobalServerRenameHandlerRegistry();

    private GlobalServerRenameHandlerRegistry() {
        super(EXTENSION_POINT);
    }
}
