package com.ibm.team.repository.service.internal.permission.read.dataaccess;

import com.ibm.team.repository.service.internal.registry.ExtensionServiceRegistryReader;

/**
 * Reads the "componentPermissionParticipant" extension point of com.ibm.team.repository.service,
 * which contributes participants deciding the read permissions of a component's items. Each
 * handler's extension service runs while its extension is present.
 */
public class ComponentPermissionParticipantRegistry extends ExtensionServiceRegistryReader {

    private static final String EXTENSION_POINT = "componentPermissionParticipant"; //$NON-NLS-1$

    /**
     * Singleton access.
     */
    public static final ComponentPermissionParticipantRegistry INSTANCE = new ComponentPermissionParticipantRegistry();

    private ComponentPermissionParticipantRegistry() {
        super(EXTENSION_POINT);
    }
}
