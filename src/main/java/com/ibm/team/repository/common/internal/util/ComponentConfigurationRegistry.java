package com.ibm.team.repository.common.internal.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;

/**
 * Reads the extension point <code>com.ibm.team.repository.common.componentConfiguration</code>,
 * whose elements are
 * <code>&lt;componentConfiguration componentId="..." clientCompatibilityVersion="..."/&gt;</code>.
 * The extensions are read on first use.
 */
public final class ComponentConfigurationRegistry {

	public static final ComponentConfigurationRegistry INSTANCE = new ComponentConfigurationRegistry();

	private static final String EXTENSION_POINT = "com.ibm.team.repository.common.componentConfiguration"; //$NON-NLS-1$
	private static final String ELEMENT = "componentConfiguration"; //$NON-NLS-1$
	private static final String COMPONENT_ID = "componentId"; //$NON-NLS-1$
	private static final String CLIENT_COMPATIBILITY_VERSION = "clientCompatibilityVersion"; //$NON-NLS-1$

	private Map<String, String> clientCompatibilityMap;

	private ComponentConfigurationRegistry() {
	}

	/**
	 * @return unmodifiable map from component id to the client version the component is compatible
	 *         with; empty while no extension registry is running
	 */
	public synchronized Map<String, String> getClientCompatibilityMap() {
		if (clientCompatibilityMap == null) {
			IExtensionRegistry registry = RegistryFactory.getRegistry();
			if (registry == null) {
				return Collections.emptyMap();
			}
			Map<String, String> map = new HashMap<String, String>();
			for (IConfigurationElement element : registry.getConfigurationElementsFor(EXTENSION_POINT)) {
				if (!ELEMENT.equals(element.getName())) {
					continue;
				}
				String componentId = element.getAttribute(COMPONENT_ID);
				String version = element.getAttribute(CLIENT_COMPATIBILITY_VERSION);
				if (componentId != null && version != null) {
					map.put(componentId, version);
				}
			}
			clientCompatibilityMap = Collections.unmodifiableMap(map);
		}
		return clientCompatibilityMap;
	}
}
