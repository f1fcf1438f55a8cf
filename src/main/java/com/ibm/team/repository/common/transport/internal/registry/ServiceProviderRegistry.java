package com.ibm.team.repository.common.transport.internal.registry;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.util.ExtensionRegistryReader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Reads the <b>serviceProvider</b> elements of the extension point
 * <code>com.ibm.team.repository.common.components</code>. The services are started by the
 * {@link OsgiServicesManager} installed with {@link OsgiServicesManager#setInstance}; providers
 * added or removed later are started or stopped by it as they come and go.
 */
public class ServiceProviderRegistry extends ExtensionRegistryReader<IServiceProviderElementDescriptor> {

	private static final String PLUGIN_ID = "com.ibm.team.repository.common"; //$NON-NLS-1$
	private static final String EXTENSION_POINT = "components"; //$NON-NLS-1$
	private static final String SERVICE_PROVIDER = "serviceProvider"; //$NON-NLS-1$

	public static final ServiceProviderRegistry INSTANCE = new ServiceProviderRegistry();

	private static final Log LOGGER = LogFactory.getLog(ServiceProviderRegistry.class);

	private final List<IServiceProviderElementDescriptor> descriptors = new CopyOnWriteArrayList<IServiceProviderElementDescriptor>();

	private ServiceProviderRegistry() {
		super(PLUGIN_ID, EXTENSION_POINT);
	}

	/**
	 * The component id of the service provider whose implementation is the given object, or
	 * <code>null</code>.
	 */
	public String getComponentId(Object service) {
		IServiceProviderElementDescriptor descriptor = getServiceProviderElementDescriptorOfImplementation(service);
		return descriptor != null ? descriptor.getComponentIdAttribute() : null;
	}

	/**
	 * The provider of the interface named, or <code>null</code>; the first read wins.
	 */
	public IServiceProviderElementDescriptor getServiceProviderElementDescriptorForInterface(String interfaceName) {
		for (IServiceProviderElementDescriptor descriptor : descriptors) {
			if (descriptor.providesInterface(interfaceName)) {
				return descriptor;
			}
		}
		return null;
	}

	/**
	 * The provider whose implementation class is the one named, or <code>null</code>.
	 */
	public IServiceProviderElementDescriptor getServiceProviderElementDescriptor(String implementationClassName) {
		for (IServiceProviderElementDescriptor descriptor : descriptors) {
			if (descriptor.getImplementationClassAttribute().equals(implementationClassName)) {
				return descriptor;
			}
		}
		return null;
	}

	/**
	 * The provider whose (already created) implementation is the given object, or <code>null</code>.
	 */
	public IServiceProviderElementDescriptor getServiceProviderElementDescriptorOfImplementation(Object service) {
		if (service == null) {
			return null;
		}
		for (IServiceProviderElementDescriptor descriptor : descriptors) {
			try {
				if (descriptor.getImplementation(false) == service) {
					return descriptor;
				}
			} catch (TeamServiceRegistryException e) {
				// not created without asking, so not this one
			}
		}
		return null;
	}

	/**
	 * All providers read, in reading order.
	 */
	public List<IServiceProviderElementDescriptor> getServiceProviderElementDescriptors() {
		return new ArrayList<IServiceProviderElementDescriptor>(descriptors);
	}

	/**
	 * The interface name of the provided service whose uriAlias attribute is the alias given, or
	 * <code>null</code>.
	 */
	public String getServiceNameForAlias(String alias) {
		if (alias == null) {
			return null;
		}
		for (IServiceProviderElementDescriptor descriptor : descriptors) {
			IProvidesElementDescriptor provides = descriptor.getProvidesElementDescriptor();
			if (provides == null) {
				continue;
			}
			for (IProvidedServiceElementDescriptor provided : provides.getProvidedServiceElementDescriptors()) {
				if (alias.equals(provided.getUriAliasAttribute())) {
					return provided.getInterfaceAttribute();
				}
			}
		}
		return null;
	}

	@Override
	protected IServiceProviderElementDescriptor handleExtensionAdded(IConfigurationElement element) throws Exception {
		if (!SERVICE_PROVIDER.equals(element.getName())) {
			return null;
		}
		IServiceProviderElementDescriptor descriptor;
		try {
			descriptor = new ServiceProviderElementDescriptor(element);
		} catch (IllegalArgumentException e) {
			LOGGER.error(e.getMessage());
			return null;
		}
		descriptors.add(descriptor);
		OsgiServicesManager manager = OsgiServicesManager.INSTANCE;
		if (manager != null && manager.getServiceProviderRegistry() == this) {
			manager.startServiceProvider(descriptor);
		}
		return descriptor;
	}

	@Override
	protected void handleExtensionRemoved(IConfigurationElement element, IServiceProviderElementDescriptor descriptor) throws Exception {
		OsgiServicesManager manager = OsgiServicesManager.INSTANCE;
		if (manager != null && manager.getServiceProviderRegistry() == this) {
			manager.stopServiceProvider(descriptor);
		}
		descriptors.remove(descriptor);
	}
}
