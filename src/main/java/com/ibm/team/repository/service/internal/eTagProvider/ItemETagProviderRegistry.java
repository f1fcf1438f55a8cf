package com.ibm.team.repository.service.internal.eTagProvider;

import com.ibm.team.repository.service.internal.registry.ExtensionServiceRegistryReader;

/**
 * Reads the "itemETagProvider" extension point of com.ibm.team.repository.service, which
 * contributes providers of the ETags of a component's items. Each handler's extension service
 * runs while its extension is present.
 */
public class ItemETagProviderRegistry extends ExtensionServiceRegistryReader {

    private static final String EXTENSION_POINT = "itemETagProvider"; //$NON-NLS-1$

    /**
     * Singleton access.
     */
    public static final ItemETagProviderRegistry INSTANCE = new ItemETagProviderRegistry();

    private ItemETagProviderRegistry() {
        super(EXTENSION_POINT);
    }
}
