package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.util.ExtensionRegistryReader;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Reads the "locationResolvers" extension point of com.ibm.team.repository.service: each
 * <code>&lt;locationResolver namespaceURI="..." class="..."/&gt;</code> contributes the resolver of
 * the item paths of the types of one component namespace.
 */
public class LocationResolverRegistry extends ExtensionRegistryReader<LocationResolverRegistry.Descriptor> {

	private static final String PLUGIN_ID = "com.ibm.team.repository.service"; //$NON-NLS-1$
	private static final String EXTENSION_POINT = "locationResolvers"; //$NON-NLS-1$
	private static final String NAMESPACE_URI = "namespaceURI"; //$NON-NLS-1$
	private static final String CLASS = "class"; //$NON-NLS-1$

	public static final LocationResolverRegistry INSTANCE = new LocationResolverRegistry();

	/**
	 * The resolver contributed for a namespace.
	 */
	static class Descriptor {
		final String namespaceURI;
		final ILocationResolver resolver;

		Descriptor(String namespaceURI, ILocationResolver resolver) {
			this.namespaceURI = namespaceURI;
			this.resolver = resolver;
		}
	}

	private LocationResolverRegistry() {
		super(PLUGIN_ID, EXTENSION_POINT);
	}

	@Override
	protected Descriptor handleExtensionAdded(IConfigurationElement element) throws Exception {
		String namespaceURI = element.getAttribute(NAMESPACE_URI);
		if (namespaceURI == null) {
			return null;
		}
		return new Descriptor(namespaceURI, (ILocationResolver) element.createExecutableExtension(CLASS));
	}

	/**
	 * @return the resolver of the component namespace, or null if none is contributed
	 */
	public ILocationResolver getLocationResolver(String namespaceURI) {
		for (Descriptor descriptor : getDescriptors()) {
			if (descriptor.namespaceURI.equals(namespaceURI)) {
				return descriptor.resolver;
			}
		}
		return null;
	}
}
