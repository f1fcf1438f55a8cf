package com.ibm.team.repository.migration.internal.util;

import com.ibm.team.repository.service.internal.registry.ExtensionServiceRegistryReader;

/**
 * Reads the "migrationStatusChangeListener" extension point of com.ibm.team.repository.service,
 * which contributes listeners told when the migration status of an application changes. Each
 * handler's extension service runs while its extension is present.
 */
public class MigrationStatusChangeListenerRegistry extends ExtensionServiceRegistryReader {

    private static final String EXTENSION_POINT = "migrationStatusChangeListener"; //$NON-NLS-1$

    /**
     * Singleton access.
     */
    public static final MigrationStatusChangeListenerRegistry INSTANCE = new MigrationStatusChangeListenerRegistry();

    private MigrationStatusChangeListenerRegistry() {
        super(EXTENSION_POINT);
    }
}
