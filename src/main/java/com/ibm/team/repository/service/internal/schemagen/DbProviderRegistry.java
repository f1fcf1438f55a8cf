package com.ibm.team.repository.service.internal.schemagen;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.transport.registry.ExtensionServiceElementDescriptor;
import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptor;
import com.ibm.team.repository.common.util.ExtensionRegistryReader;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.db.provider.IDbProvider;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Reads the database providers contributed to the extension point
 * <code>com.ibm.team.repository.service.dbProviders</code>: each <code>&lt;dbProvider
 * vendor="..."&gt;</code> element nests an <code>&lt;extensionService&gt;</code> whose
 * implementation is an {@link IDbProvider}. Every registry has its own provider instances; they
 * are stopped when the registry is stopped.
 */
public class DbProviderRegistry extends ExtensionRegistryReader<DbProviderRegistry.ProviderEntry> {

	private static final String PLUGIN_ID = "com.ibm.team.repository.service"; //$NON-NLS-1$

	private static final String EXTENSION_POINT = "dbProviders"; //$NON-NLS-1$

	private static final String VENDOR_ATTRIBUTE = "vendor"; //$NON-NLS-1$

	private static final String EXTENSION_SERVICE_ELEMENT = "extensionService"; //$NON-NLS-1$

	private static final Log LOGGER = LogFactory.getLog(DbProviderRegistry.class);

	/**
	 * A vendor name with the extension service of its provider.
	 */
	static class ProviderEntry {
		final String vendor;
		final IExtensionServiceElementDescriptor<IDbProvider> descriptor;

		ProviderEntry(String vendor, IExtensionServiceElementDescriptor<IDbProvider> descriptor) {
			this.vendor = vendor;
			this.descriptor = descriptor;
		}
	}

	public DbProviderRegistry() {
		super(PLUGIN_ID, EXTENSION_POINT);
	}

	@Override
	protected ProviderEntry handleExtensionAdded(IConfigurationElement element) throws Exception {
		String vendor = element.getAttribute(VENDOR_ATTRIBUTE);
		IConfigurationElement[] children = element.getChildren(EXTENSION_SERVICE_ELEMENT);
		if (vendor == null || children.length == 0) {
			LOGGER.error("A database provider contributed by " + element.getNamespaceIdentifier() //$NON-NLS-1$
					+ " lacks the vendor attribute or the nested " + EXTENSION_SERVICE_ELEMENT + " element and is ignored"); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
		return new ProviderEntry(vendor, new ExtensionServiceElementDescriptor<IDbProvider>(children[0], IDbProvider.class));
	}

	@Override
	protected void handleExtensionRemoved(IConfigurationElement element, ProviderEntry entry) throws Exception {
		entry.descriptor.stop();
	}

	/**
	 * Starts the extension service of the vendor's provider. The registry reads its extensions
	 * first if it was not started.
	 *
	 * @param vendor the vendor name, matched without regard to case
	 * @throws TeamRepositoryException when no provider is contributed for the vendor, or its service
	 *             cannot be started
	 */
	public IExtensionServiceElementDescriptor<IDbProvider> getProviderServiceDescriptor(String vendor) throws TeamRepositoryException {
		start();
		for (ProviderEntry entry : getDescriptors()) {
			if (entry.vendor.equalsIgnoreCase(vendor)) {
				entry.descriptor.start();
				return entry.descriptor;
			}
		}
		throw new TeamRepositoryException(NLS.bind("No database provider is contributed for the vendor \"{0}\".", vendor, new Object[0])); //$NON-NLS-1$
	}

	/**
	 * @return the activated provider of the vendor
	 */
	public IDbProvider getProvider(String vendor) throws TeamRepositoryException {
		return getProviderServiceDescriptor(vendor).getImplementation();
	}
}
