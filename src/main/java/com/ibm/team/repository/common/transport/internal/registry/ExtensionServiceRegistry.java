package com.ibm.team.repository.common.transport.internal.registry;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The extension services that are started, whichever extension point declared them.
 */
public class ExtensionServiceRegistry {

	public static final ExtensionServiceRegistry INSTANCE = new ExtensionServiceRegistry();

	private final List<IExtensionServiceElementDescriptor<?>> descriptors = new CopyOnWriteArrayList<IExtensionServiceElementDescriptor<?>>();

	private ExtensionServiceRegistry() {
		// singleton
	}

	public void add(IExtensionServiceElementDescriptor<?> descriptor) {
		synchronized (descriptors) {
			if (!descriptors.contains(descriptor)) {
				descriptors.add(descriptor);
			}
		}
	}

	public void remove(IExtensionServiceElementDescriptor<?> descriptor) {
		descriptors.remove(descriptor);
	}

	public List<IExtensionServiceElementDescriptor<?>> getDescriptors() {
		return new ArrayList<IExtensionServiceElementDescriptor<?>>(descriptors);
	}

	/**
	 * The component id of the started extension service whose implementation is the given
	 * object, or <code>null</code>.
	 */
	public String getComponentId(Object service) {
		if (service == null) {
			return null;
		}
		for (IExtensionServiceElementDescriptor<?> descriptor : descriptors) {
			try {
				if (descriptor.getImplemenationWithoutActivation(false) == service) {
					return descriptor.getComponentIdAttribute();
				}
			} catch (TeamServiceRegistryException e) {
				// not created without asking, so not this one
			}
		}
		return null;
	}
}
