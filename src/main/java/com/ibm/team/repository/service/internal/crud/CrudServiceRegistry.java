package com.ibm.team.repository.service.internal.crud;

import com.ibm.team.repository.service.internal.registry.ExtensionServiceRegistryReader;

/**
 * Reads the "crudService" extension point of com.ibm.team.repository.service, which contributes
 * the services that create, read, update and delete the items of a component. Each handler's
 * extension service runs while its extension is present.
 */
public class CrudServiceRegistry extends ExtensionServiceRegistryReader {

    private static final String EXTENSION_POINT = "crudService"; //$NON-NLS-1$

    /**
     * Singleton access.
     */
    public static final CrudServiceRegistry INSTANCE = new CrudServiceRegistry();

    private CrudServiceRegistry() {
        super(EXTENSION_POINT);
    }
}
