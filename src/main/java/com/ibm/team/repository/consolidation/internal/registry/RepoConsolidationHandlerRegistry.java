package com.ibm.team.repository.consolidation.internal.registry;

import com.ibm.team.repository.service.internal.registry.ExtensionServiceRegistryReader;

/**
 * Reads the "repoConsolidationHandler" extension point of com.ibm.team.repository.service, which
 * contributes handlers taking part in consolidating repositories. Each handler's extension
 * service runs while its extension is present.
 */
public class RepoConsolidationHandlerRegistry extends ExtensionServiceRegistryReader {

    private static final String EXTENSION_POINT = "repoConsolidationHandler"; //$NON-NLS-1$

    /**
     * Singleton access.
     */
    public static final RepoConsolidationHandlerRegistry INSTANCE = new RepoConsolidationHandlerRegistry();

    private RepoConsolidationHandlerRegistry() {
        super(EXTENSION_POINT);
    }
}
