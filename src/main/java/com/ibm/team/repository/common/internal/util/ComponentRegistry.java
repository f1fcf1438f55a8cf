package com.ibm.team.repository.common.internal.util;

import com.ibm.team.repository.common.IItemType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;

/**
 * Knows the components of the server and the versions of their models and services. It reads the
 * extension point <code>com.ibm.team.repository.common.components</code> on first use:
 * <ul>
 * <li><code>&lt;component id="..." version="..."/&gt;</code> declares a component; its id is the
 * namespace URI of its model and <code>version</code> the current model version.</li>
 * <li>A <code>&lt;providedService interface="..." uriAlias="..."/&gt;</code> inside
 * <code>&lt;serviceProvider componentId="..."&gt;&lt;provides&gt;</code> publishes the service under a
 * URI alias; the service version of the alias is the version of that component.</li>
 * </ul>
 * The children of a component element describe the changes of its model, see
 * {@link ModelElementDescriptor}.
 */
public final class ComponentRegistry {

	public static final ComponentRegistry INSTANCE = new ComponentRegistry();

	private static final String EXTENSION_POINT = "com.ibm.team.repository.common.components"; //$NON-NLS-1$
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	private Map<String, String> modelVersions;
	private Map<String, String> serviceVersions;
	private Map<String, ComponentDescriptor> components;

	private ComponentRegistry() {
	}

	/**
	 * @return true if a component with this id (model namespace URI) is declared
	 */
	public boolean isValidComponent(String namespaceURI) {
		return getModelVersions().containsKey(namespaceURI);
	}

	/**
	 * @return the current model version of the component, or null if it is not declared
	 */
	public String getModelVersion(String namespaceURI) {
		return getModelVersions().get(namespaceURI);
	}

	/**
	 * @return the version of the service published under this URI alias, or an empty string when no
	 *         service has the alias
	 */
	public String getServiceVersion(String alias) {
		String version = getServiceVersions().get(alias);
		return version == null ? EMPTY_STRING : version;
	}

	/**
	 * @return the id of the component the item type belongs to: the namespace URI of its model
	 */
	public String getComponentId(IItemType itemType) {
		return itemType.getNamespaceURI();
	}

	/**
	 * @return the component whose id is this model namespace URI, or null if it is not declared
	 */
	public synchronized ComponentDescriptor getComponentDescriptorForModelUri(String namespaceURI) {
		read();
		return components == null ? null : components.get(namespaceURI);
	}

	private synchronized Map<String, String> getModelVersions() {
		read();
		return modelVersions == null ? Collections.<String, String> emptyMap() : modelVersions;
	}

	private synchronized Map<String, String> getServiceVersions() {
		read();
		return serviceVersions == null ? Collections.<String, String> emptyMap() : serviceVersions;
	}

	private void read() {
		if (modelVersions != null) {
			return;
		}
		IExtensionRegistry registry = RegistryFactory.getRegistry();
		if (registry == null) {
			// Nothing to read yet; try again on the next call
			return;
		}
		IConfigurationElement[] elements = registry.getConfigurationElementsFor(EXTENSION_POINT);
		Map<String, String> models = new HashMap<String, String>();
		Map<String, ComponentDescriptor> descriptors = new HashMap<String, ComponentDescriptor>();
		for (IConfigurationElement element : elements) {
			if ("component".equals(element.getName())) { //$NON-NLS-1$
				String id = element.getAttribute("id"); //$NON-NLS-1$
				String version = element.getAttribute("version"); //$NON-NLS-1$
				if (id != null && version != null) {
					models.put(id, version);
				}
				if (id != null) {
					descriptors.put(id, new ComponentDescriptor(element));
				}
			}
		}
		Map<String, String> services = new HashMap<String, String>();
		for (IConfigurationElement element : elements) {
			if (!"serviceProvider".equals(element.getName())) { //$NON-NLS-1$
				continue;
			}
			String version = models.get(element.getAttribute("componentId")); //$NON-NLS-1$
			if (version == null) {
				continue;
			}
			for (IConfigurationElement provides : element.getChildren("provides")) { //$NON-NLS-1$
				for (IConfigurationElement provided : provides.getChildren("providedService")) { //$NON-NLS-1$
					String alias = provided.getAttribute("uriAlias"); //$NON-NLS-1$
					if (alias != null) {
						services.put(alias, version);
					}
				}
			}
		}
		components = descriptors;
		modelVersions = models;
		serviceVersions = services;
	}
}
