package com.ibm.team.repository.service.internal.permission.read.dataaccess;

import com.ibm.team.repository.service.internal.registry.ExtensionServiceRegistryReader;

/**
 * Reads the "changeEventContextResolver" extension point of com.ibm.team.repository.service,
 * which contributes resolvers giving the read context of the change events of a namespace. Each
 * handler's extension service runs while its extension is present.
 */
public class ChangeEventContextResolverRegistry extends ExtensionServiceRegistryReader {

    private static final String EXTENSION_POINT = "changeEventContextResolver"; //$NON-NLS-1$

    /**
     * Singleton access.
     */
    public static final ChangeEventContextResolverRegistry INSTANCE = new ChangeEventContextResolverRegistry();

    private ChangeEventContextResolverRegistry() {
        super(EXTENSION_POINT);
    }
}
