package com.ibm.team.links.common.internal;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.RegistryFactory;

/**
 * The link types that bundles contribute to the extension point
 * <code>com.ibm.team.links.linkTypes</code>, read from the registry at each look-up, so types of
 * bundles installed later are found.
 */
public class LinkTypeRegistry {

	public static final LinkTypeRegistry INSTANCE = new LinkTypeRegistry();

	private static final String EXTENSION_POINT = "com.ibm.team.links.linkTypes"; //$NON-NLS-1$

	/**
	 * A link type: its id, the component that owns it (and may write its links), the other
	 * components that may write them and the ids of its source and target ends.
	 */
	public static final class LinkType {
		public final String id;
		public final String componentId;
		public final Set<String> writers = new HashSet<String>();
		public final String sourceEndpointId;
		public final String targetEndpointId;

		LinkType(IConfigurationElement element) {
			id = element.getAttribute("id"); //$NON-NLS-1$
			componentId = element.getAttribute("componentId"); //$NON-NLS-1$
			sourceEndpointId = element.getAttribute("sourceEndpoint"); //$NON-NLS-1$
			targetEndpointId = element.getAttribute("targetEndpoint"); //$NON-NLS-1$
			for (IConfigurationElement writer : element.getChildren("writer")) { //$NON-NLS-1$
				writers.add(writer.getAttribute("componentId")); //$NON-NLS-1$
			}
		}

		public boolean mayWrite(String writerComponentId) {
			return writerComponentId.equals(componentId) || writers.contains(writerComponentId);
		}
	}

	/**
	 * @return the registered link type of the id, or null
	 */
	public LinkType getLinkType(String linkTypeId) {
		for (IConfigurationElement element : RegistryFactory.getRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
			if ("linkType".equals(element.getName()) && element.getAttribute("id").equals(linkTypeId)) { //$NON-NLS-1$ //$NON-NLS-2$
				return new LinkType(element);
			}
		}
		return null;
	}
}
