package com.ibm.team.repository.service.mapping;

import com.ibm.team.repository.common.util.ExtensionRegistryReader;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Reads the "renameComponentURL" extension point of com.ibm.team.repository.service, through which
 * components declare the URLs to rewrite when the server is renamed. The contributed elements are
 * held as they are while their extensions are present.
 */
public class RenameComponentURLExtensionRegistryReader extends ExtensionRegistryReader<IConfigurationElement> {

    private static final String PLUGIN_ID = "com.ibm.team.repository.service"; //$NON-NLS-1$
    private static final String EXTENSION_POINT = "renameComponentURL"; //$NON-NLS-1$

    /**
     * Singleton access.
     */
    public static final RenameComponentURLExtensionRegistryReader INSTANCE = new RenameComponentURLExtensionRegistryReader();

    private RenameComponentURLExtensionRegistryReader() {
        super(PLUGIN_ID, EXTENSION_POINT);
    }

    @Override
    protected IConfigurationElement handleExtensionAdded(IConfigurationElement element) {
        return element;
    }
}
