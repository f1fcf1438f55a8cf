package com.ibm.team.repository.service.internal.permission.read.dataaccess;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptor;
import com.ibm.team.repository.service.internal.registry.ExtensionServiceRegistryReader;
import com.ibm.team.repository.service.permission.read.IChangeEventContextResolver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Reads the "changeEventContextResolver" extension point of com.ibm.team.repository.service,
 * which contributes resolvers giving the read context of the change events of a namespace. Each
 * handler's extension service runs while its extension is present.
 */
public class ChangeEventContextResolverRegistry extends ExtensionServiceRegistryReader {

    private static final String EXTENSION_POINT = "changeEventContextResolver"; //$NON-NLS-1$

    private static final Log LOGGER = LogFactory.getLog(ChangeEventContextResolverRegistry.class);

    /**
     * Singleton access.
     */
    public static final ChangeEventContextResolverRegistry INSTANCE = new ChangeEventContextResolverRegistry();

    private static final String NAMESPACE_URI_ATTRIBUTE = "namespaceURI"; //$NON-NLS-1$

    /** The resolvers' descriptors by the namespace URI their extension names. */
    private final Map<String, IExtensionServiceElementDescriptor<Object>> byNamespace = new ConcurrentHashMap<String, IExtensionServiceElementDescriptor<Object>>();

    private ChangeEventContextResolverRegistry() {
        super(EXTENSION_POINT);
    }

    @Override
    protected IExtensionServiceElementDescriptor<Object> handleExtensionAdded(IConfigurationElement element) throws Exception {
        IExtensionServiceElementDescriptor<Object> descriptor = super.handleExtensionAdded(element);
        String namespace = element.getAttribute(NAMESPACE_URI_ATTRIBUTE);
        if (descriptor != null && namespace != null) {
            byNamespace.put(namespace, descriptor);
        }
        return descriptor;
    }

    @Override
    protected void handleExtensionRemoved(IConfigurationElement element, IExtensionServiceElementDescriptor<Object> descriptor) throws Exception {
        byNamespace.values().remove(descriptor);
        super.handleExtensionRemoved(element, descriptor);
    }

    /**
     * @return the resolver contributed for the namespace URI, or <code>null</code> if there is none
     */
    public IChangeEventContextResolver getChangeEventContextResolver(String namespaceURI) {
        IExtensionServiceElementDescriptor<Object> descriptor = byNamespace.get(namespaceURI);
        if (descriptor == null) {
            return null;
        }
        try {
            return (IChangeEventContextResolver) descriptor.getImplementation();
        } catch (TeamServiceRegistryException e) {
            LOGGER.error(e.getMessage(), e);
            return null;
        }
    }
}
