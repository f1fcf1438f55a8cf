package com.ibm.team.repository.service.internal.property;

import com.ibm.team.repository.common.util.ExtensionRegistryReader;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Reads the "configurationPropertyBlacklist" extension point of com.ibm.team.repository.service:
 * the configuration properties that client facing APIs leave out. An entry may name, with its
 * <code>providesCoreIntegrationServices</code> attribute, the kind of server it applies to; without
 * it the entry applies to every server.
 */
public class BlacklistRegistryReader extends ExtensionRegistryReader<String> {

	private static final String PLUGIN_ID = "com.ibm.team.repository.service"; //$NON-NLS-1$
	private static final String EXTENSION_POINT = "configurationPropertyBlacklist"; //$NON-NLS-1$
	private static final String ATTRIBUTE_IMPLEMENTATION_CLASS = "implementationClass"; //$NON-NLS-1$
	private static final String ATTRIBUTE_NAME = "name"; //$NON-NLS-1$
	private static final String ATTRIBUTE_CORE_INTEGRATION = "providesCoreIntegrationServices"; //$NON-NLS-1$

	private final boolean providesCoreIntegrationServices;

	/**
	 * @param providesCoreIntegrationServices whether this server provides the core integration
	 *            services, which decides the entries that apply
	 */
	public BlacklistRegistryReader(boolean providesCoreIntegrationServices) {
		super(PLUGIN_ID, EXTENSION_POINT);
		this.providesCoreIntegrationServices = providesCoreIntegrationServices;
	}

	@Override
	protected String handleExtensionAdded(IConfigurationElement element) {
		String serverKind = element.getAttribute(ATTRIBUTE_CORE_INTEGRATION);
		if (serverKind != null && Boolean.parseBoolean(serverKind) != providesCoreIntegrationServices) {
			return null;
		}
		return key(element.getAttribute(ATTRIBUTE_IMPLEMENTATION_CLASS), element.getAttribute(ATTRIBUTE_NAME));
	}

	public boolean isPropertyBlacklisted(String implementationName, String propertyName) {
		return getDescriptors().contains(key(implementationName, propertyName));
	}

	private static String key(String implementationName, String propertyName) {
		return implementationName + '#' + propertyName;
	}
}
