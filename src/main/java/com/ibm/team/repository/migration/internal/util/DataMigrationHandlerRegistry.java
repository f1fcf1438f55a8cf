package com.ibm.team.repository.migration.internal.util;

import com.ibm.team.repository.service.internal.registry.ExtensionServiceRegistryReader;

/**
 * Reads the "dataMigrationHandler" extension point of com.ibm.team.repository.service, which
 * contributes handlers migrating the data of a component. Each handler's extension service runs
 * while its extension is present.
 */
public class DataMigrationHandlerRegistry extends ExtensionServiceRegistryReader {

    private static final String EXTENSION_POINT = "dataMigrationHandler"; //$NON-NLS-1$

    /**
     * Singleton access.
     */
    public static final DataMigrationHandlerRegistry INSTANCE = new DataMigrationHandlerRegistry();

    private DataMigrationHandlerRegistry() {
        super(EXTENSION_POINT);
    }
}
