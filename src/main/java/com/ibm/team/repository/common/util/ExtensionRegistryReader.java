package com.ibm.team.repository.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IRegistryEventListener;

/**
 * Reads the extensions of one extension point and keeps a descriptor for every top-level
 * configuration element of them. Extensions added or removed while the reader is started are
 * reported through {@link #handleExtensionAdded} and {@link #handleExtensionRemoved}.
 *
 * @param <T> the type of descriptor created for a configuration element
 */
public abstract class ExtensionRegistryReader<T> {

	/**
	 * Supplies the extension registry all readers use.
	 */
	public interface IExtensionRegistryProvider {
		IExtensionRegistry getRegistry();
	}

	private static final Log LOGGER = LogFactory.getLog(ExtensionRegistryReader.class);

	private static IExtensionRegistryProvider extensionRegistryProvider;

	private final String pluginId;
	private final String extensionPointName;
	/** Descriptors by the extension that contributed them, in the order they were read. */
	private final Map<IExtension, Map<IConfigurationElement, T>> descriptors = new LinkedHashMap<IExtension, Map<IConfigurationElement, T>>();
	private IExtensionRegistry registry;
	private IRegistryEventListener listener;

	public static void setExtensionRegistryProvider(IExtensionRegistryProvider provider) {
		extensionRegistryProvider = provider;
	}

	public static IExtensionRegistryProvider getExtensionRegistryProvider() {
		return extensionRegistryProvider;
	}

	/**
	 * @param pluginId the namespace of the extension point
	 * @param extensionPointName the simple name of the extension point
	 */
	protected ExtensionRegistryReader(String pluginId, String extensionPointName) {
		this.pluginId = pluginId;
		this.extensionPointName = extensionPointName;
	}

	private void addExtension(IExtension extension) {
		Map<IConfigurationElement, T> added = new LinkedHashMap<IConfigurationElement, T>();
		for (IConfigurationElement element : extension.getConfigurationElements()) {
			try {
				T descriptor = handleExtensionAdded(element);
				if (descriptor != null) {
					added.put(element, descriptor);
				}
			} catch (Exception e) {
				LOGGER.error("Failed to process an extension of " + getExtensionPointId() + " contributed by " //$NON-NLS-1$ //$NON-NLS-2$
						+ extension.getContributor().getName(), e);
			}
		}
		synchronized (descriptors) {
			descriptors.put(extension, added);
		}
	}

	private void removeExtension(IExtension extension) {
		Map<IConfigurationElement, T> removed;
		synchronized (descriptors) {
			removed = descriptors.remove(extension);
		}
		if (removed == null) {
			return;
		}
		for (Map.Entry<IConfigurationElement, T> entry : removed.entrySet()) {
			try {
				handleExtensionRemoved(entry.getKey(), entry.getValue());
			} catch (Exception e) {
				LOGGER.error("Failed to remove an extension of " + getExtensionPointId(), e); //$NON-NLS-1$
			}
		}
	}

	/**
	 * A snapshot of the descriptors currently held, in the order they were read.
	 */
	protected Collection<T> getDescriptors() {
		synchronized (descriptors) {
			Collection<T> result = new ArrayList<T>();
			for (Map<IConfigurationElement, T> map : descriptors.values()) {
				result.addAll(map.values());
			}
			return result;
		}
	}

	public String getExtensionPointId() {
		return pluginId + '.' + extensionPointName;
	}

	/**
	 * Creates the descriptor for a configuration element of an added extension.
	 *
	 * @return the descriptor, or <code>null</code> to ignore the element
	 */
	protected abstract T handleExtensionAdded(IConfigurationElement element) throws Exception;

	/**
	 * Called with the descriptor that {@link #handleExtensionAdded} returned for the element.
	 */
	protected void handleExtensionRemoved(IConfigurationElement element, T descriptor) throws Exception {
		// nothing to release by default
	}

	/**
	 * Reads the extensions present now and listens for extensions added or removed later. Nothing
	 * is read while no registry provider is set.
	 */
	public synchronized void start() {
		if (listener != null) {
			return;
		}
		IExtensionRegistryProvider provider = extensionRegistryProvider;
		IExtensionRegistry registry = provider != null ? provider.getRegistry() : null;
		if (registry == null) {
			LOGGER.warn("No extension registry is available to read " + getExtensionPointId()); //$NON-NLS-1$
			return;
		}
		this.registry = registry;
		listener = new IRegistryEventListener() {
			public void added(IExtension[] extensions) {
				for (IExtension extension : extensions) {
					addExtension(extension);
				}
			}

			public void removed(IExtension[] extensions) {
				for (IExtension extension : extensions) {
					removeExtension(extension);
				}
			}

			public void added(IExtensionPoint[] extensionPoints) {
				// extension points come and go with their extensions
			}

			public void removed(IExtensionPoint[] extensionPoints) {
				// extension points come and go with their extensions
			}
		};
		registry.addListener(listener, getExtensionPointId());
		IExtensionPoint extensionPoint = registry.getExtensionPoint(getExtensionPointId());
		if (extensionPoint == null) {
			LOGGER.warn("The extension point " + getExtensionPointId() + " does not exist"); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		for (IExtension extension : extensionPoint.getExtensions()) {
			addExtension(extension);
		}
	}

	/**
	 * Stops listening and removes every descriptor, last read first.
	 */
	public synchronized void stop() {
		if (listener == null) {
			return;
		}
		registry.removeListener(listener);
		listener = null;
		registry = null;
		java.util.List<IExtension> extensions;
		synchronized (descriptors) {
			extensions = new ArrayList<IExtension>(descriptors.keySet());
		}
		java.util.Collections.reverse(extensions);
		for (IExtension extension : extensions) {
			removeExtension(extension);
		}
	}
}
