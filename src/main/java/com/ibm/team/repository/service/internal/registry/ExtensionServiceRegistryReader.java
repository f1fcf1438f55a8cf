package com.ibm.team.repository.service.internal.registry;

import com.ibm.team.repository.common.transport.registry.ExtensionServiceElementDescriptor;
import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptor;
import com.ibm.team.repository.common.util.ExtensionRegistryReader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Reads an extension point of com.ibm.team.repository.service whose elements each nest an
 * <code>&lt;extensionService&gt;</code> element naming a handler. The handler's extension service
 * is started when its extension is added, which may activate the service, and stopped when the
 * extension is removed.
 */
public abstract class ExtensionServiceRegistryReader extends ExtensionRegistryReader<IExtensionServiceElementDescriptor<Object>> {

    /** The namespace of the extension points read by the subclasses. */
    protected static final String PLUGIN_ID = "com.ibm.team.repository.service"; //$NON-NLS-1$

    private static final String EXTENSION_SERVICE_ELEMENT = "extensionService"; //$NON-NLS-1$

    private static final Log LOGGER = LogFactory.getLog(ExtensionServiceRegistryReader.class);

    /**
     * @param extensionPointName the simple name of the extension point, also the name of its
     *            elements
     */
    protected ExtensionServiceRegistryReader(String extensionPointName) {
        super(PLUGIN_ID, extensionPointName);
    }

    /**
     * Starts the extension service of the element. An element without an extensionService child
     * is logged and ignored.
     */
    @Override
    protected IExtensionServiceElementDescriptor<Object> handleExtensionAdded(IConfigurationElement element) throws Exception {
        IConfigurationElement[] children = element.getChildren(EXTENSION_SERVICE_ELEMENT);
        if (children.length == 0) {
            LOGGER.error("An extension of " + getExtensionPointId() + " contributed by " + element.getNamespaceIdentifier() //$NON-NLS-1$ //$NON-NLS-2$
                    + " has no nested " + EXTENSION_SERVICE_ELEMENT + " element and is ignored"); //$NON-NLS-1$ //$NON-NLS-2$
            return null;
        }
        IExtensionServiceElementDescriptor<Object> descriptor = new ExtensionServiceElementDescriptor<Object>(children[0], Object.class);
        descriptor.start();
        return descriptor;
    }

    @Override
    protected void handleExtensionRemoved(IConfigurationElement element, IExtensionServiceElementDescriptor<Object> descriptor) throws Exception {
        descriptor.stop();
    }
}
