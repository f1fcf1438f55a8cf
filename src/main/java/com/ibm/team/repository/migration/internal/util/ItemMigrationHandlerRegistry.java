package com.ibm.team.repository.migration.internal.util;

import com.ibm.team.repository.common.internal.util.ComponentRegistry;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptor;
import com.ibm.team.repository.common.util.ExtensionRegistryReader;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.migration.internal.impl.IMigrationHandler;
import com.ibm.team.repository.migration.internal.nls.Messages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Class that registers all the migration handler steps registered on the com.ibm.team.repository.service plug-in 
 * for the migration extension point
 */
public class ItemMigrationHandlerRegistry extends ExtensionRegistryReader<IMigrationHandlerDescriptor> {
	
    /**
     * These keys name entries in the server message bundle. They are looked up through
     * Messages.getServerString when an error is logged or thrown.
     */
    private static final String NLS_ERROR_GETTING_MIGRATION_HANDLER = "ItemMigrationHandlerRegistry.ErrorGettingMigrationHandler"; //$NON-NLS-1$

	private static final String NLS_ILLEGAL_EXTENSION_DETECTED = "ItemMigrationHandlerRegistry.IllegalExtensionDetected"; //$NON-NLS-1$

	private static final String NLS_NAMESPACE_URI_MUST_NOT_BE_NULL = "ItemMigrationHandlerRegistry.NamespaceURIMustNotBeNull"; //$NON-NLS-1$

	private static final String NLS_VERSION_MUST_NOT_BE_NULL = "ItemMigrationHandlerRegistry.VersionMustNotBeNull"; //$NON-NLS-1$

	private static final String NLS_PACKAGE_URI_MUST_NOT_BE_NULL = "ItemMigrationHandlerRegistry.PackageURIMustNotBeNull"; //$NON-NLS-1$

	/** The id of the plug-in that declares the extension point */
	private static final String PLUGIN_ID = "com.ibm.team.repository.service"; //$NON-NLS-1$

	/** The name of the extension point read by this registry */
	private static final String MIGRATION_EXTENSION_POINT = "migration"; //$NON-NLS-1$

	/** The singleton instance of this class */
	public static final ItemMigrationHandlerRegistry INSTANCE = new ItemMigrationHandlerRegistry();
	/** The logger for this class */
	private final static Log LOGGER = LogFactory.getLog(ItemMigrationHandlerRegistry.class);
	/** A map of descriptors */
	private Map<String, Map<String, IMigrationHandlerDescriptor>> migrationHandlerDescriptorsByPackageUri;
		
	/**
	 * Create a registry and initialize the descriptors
	 */
	public ItemMigrationHandlerRegistry() {
		// Reads extensions contributed to the "migration" extension point declared by the
		// com.ibm.team.repository.service plug-in. Each accepted extension becomes a descriptor
		// through handleExtensionAdded.
		super(PLUGIN_ID, MIGRATION_EXTENSION_POINT);
		// The outer map is keyed by package URI, and each inner map by the raw migrate-from
		// version attribute. Every access to either level in this class goes through the outer
		// map's monitor.
		setMigrationHandlerDescriptorsByPackageUri(new HashMap<String, Map<String, IMigrationHandlerDescriptor>>(20));
	}
	/* (non-Javadoc)
	 * @see com.ibm.team.repository.common.util.ExtensionRegistryReader#handleExtensionAdded(org.eclipse.core.runtime.IConfigurationElement)
	 */
	@Override
	protected IMigrationHandlerDescriptor handleExtensionAdded(IConfigurationElement element) {
		
		// create the descriptor
		IMigrationHandlerDescriptor descriptor = null;
		try {
			// MigrationHandlerDescriptor rejects an illegal extension with
			// IllegalArgumentException. Such an extension is only logged and yields no descriptor.
			descriptor = new MigrationHandlerDescriptor(element);
		} catch (IllegalArgumentException e) {
			String message = Messages.getServerString(NLS_ILLEGAL_EXTENSION_DETECTED);
			LOGGER.error(message);
			return null; // an illegal package URI was found, ignore this extension
		}
		String packageUri = descriptor.getPackageUriAttribute();
		// A descriptor without a package URI is not indexed, so the per-package lookups never see
		// it. It is still started and returned, so it does appear in getMigrationHandlers().
		if (packageUri != null) {
			// package URI was specified, add the descriptor to the map keyed by the package uri
			Map<String, Map<String, IMigrationHandlerDescriptor>> migrationHandlerByPackageURI = getMigrationHandlersByPackageURIs();
			synchronized (migrationHandlerByPackageURI) {
				Map<String, IMigrationHandlerDescriptor> migrationHandlerDescriptors = migrationHandlerByPackageURI.get(packageUri);
				if (migrationHandlerDescriptors == null) {
					migrationHandlerDescriptors = new HashMap<String, IMigrationHandlerDescriptor>(5);
					// The first handler for a package URI creates its version map. The initial
					// capacity of 5 only sizes the table and does not limit the number of
					// handlers.
					migrationHandlerByPackageURI.put(packageUri, migrationHandlerDescriptors);
				}
				// extract supported version and key the migration handler on it
				String supportedVersion = descriptor.getMigrateFromVersionAttribute();
				// The key is the attribute as written, so "*" and a missing attribute (a null key)
				// stay distinct here even though both become ALL_VERSIONS on the handler. A second
				// extension with the same package URI and version replaces the earlier one in the
				// map.
				migrationHandlerDescriptors.put(supportedVersion, descriptor);
			}
		}
		IExtensionServiceElementDescriptor<IMigrationHandler> extensionServiceElementDescriptor = descriptor.getExtensionServiceElementDescriptor();	
		// initialize descriptor
		try {
			// Starting the element is the last step. On failure the error is logged, the descriptor
			// is taken out of the map again and null is returned, as for an illegal extension.
			extensionServiceElementDescriptor.start();
		} catch (Exception exception) {
			String message = exception.getMessage();
			LOGGER.error(message, exception); // could not start the extension service element
			if (packageUri != null) {
				Map<String, Map<String, IMigrationHandlerDescriptor>> migrationHandlerByPackageURI = getMigrationHandlersByPackageURIs();
				synchronized (migrationHandlerByPackageURI) {
					Map<String, IMigrationHandlerDescriptor> migrationHandlerDescriptors = migrationHandlerByPackageURI.get(packageUri);
					if (migrationHandlerDescriptors != null) {
						migrationHandlerDescriptors.values().remove(descriptor);
						if (migrationHandlerDescriptors.isEmpty()) {
							migrationHandlerByPackageURI.remove(packageUri);
						}
					}
				}
			}
			return null;
		}
		return descriptor;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.team.repository.common.util.ExtensionRegistryReader#handleExtensionRemoved(org.eclipse.core.runtime.IConfigurationElement, java.lang.Object)
	 */
	@Override
	protected void handleExtensionRemoved(IConfigurationElement element, IMigrationHandlerDescriptor descriptor) throws Exception{
		String packageUri = descriptor.getPackageUriAttribute();
		if (packageUri != null) {
			Map<String, Map<String, IMigrationHandlerDescriptor>> migrationHandlersByPackageURIs = getMigrationHandlersByPackageURIs();
			synchronized (migrationHandlersByPackageURIs) {
				Map<String, IMigrationHandlerDescriptor> migrationHandlerDescriptor = migrationHandlersByPackageURIs.get(packageUri);
				// Removal is by value, since the descriptor is the only handle passed back here; the
				// version key is not needed.
				migrationHandlerDescriptor.values().remove(descriptor);
				if(migrationHandlerDescriptor.values().size() == 0){
					// no handlers are left for this package URI, drop its entry
					migrationHandlersByPackageURIs.remove(packageUri);
				}
			}
		}
		IExtensionServiceElementDescriptor<IMigrationHandler> extensionServiceElementDescriptor = descriptor.getExtensionServiceElementDescriptor();
		// stop the extension service element
		try {
			// A failure to stop is logged and not rethrown, so the map cleanup above stands.
			extensionServiceElementDescriptor.stop();
		} catch (Exception exception) {
			String message = exception.getMessage();
			LOGGER.error(message, exception);
		}
		
	}

	/** 
	 * If there is one or more migration handlers for the specified package URI, this method 
	 * will return a List of MigrationHandler instances; otherwise it will return <code>null</code>.
	 * @param packageUri the URI of the package for which the requested migration handlers 
	 * apply; must not be <code>null</code>.
	 * @return Returns a List of MigrationHandler instances or <code>null</code>.
	 * @throws IllegalArgumentException if <code>packageUri</code> is <code>null</code>
	 */
	public List<IMigrationHandler> getMigrationHandlers(String packageUri) {
		
		if (packageUri == null) {
			throw new IllegalArgumentException(Messages.getServerString(NLS_PACKAGE_URI_MUST_NOT_BE_NULL)); // must not be null
		}
		
		Map<String, Map<String, IMigrationHandlerDescriptor>> map = getMigrationHandlersByPackageURIs();
		Collection<IMigrationHandlerDescriptor> descriptors;
		synchronized (map) {
			Map<String, IMigrationHandlerDescriptor> handlerMap = map.get(packageUri);
			if (handlerMap == null) {
				return null;
			}
			descriptors = new ArrayList<IMigrationHandlerDescriptor>(handlerMap.values());
		}
		if (descriptors == null) {
			return null;
		}
		List<IMigrationHandler> migrationHandlers = new ArrayList<IMigrationHandler>(descriptors.size());
		for (IMigrationHandlerDescriptor migrationHandlerDescriptor : descriptors) {
			// Each descriptor is resolved through getMigrationHandler, which reapplies name,
			// package URI and from-version to the handler. An entry is added even when no
			// implementation could be obtained, so the list may hold null.
			IMigrationHandler handler = getMigrationHandler(migrationHandlerDescriptor);
			migrationHandlers.add(handler);
		}
		return migrationHandlers;
	}
	/** 
	 * If there is one or more migration handlers for the specified package URI, this method will return the set of
	 * supported versions for each of the migration handlers. Otherwise it will return <code>null</code>.
	 * @param packageUri the URI of the package for which the requested migration handlers 
	 * apply; must not be <code>null</code>.
	 * @return Returns a set of supported versions for the migration handlers, if any; 
	 * otherwise <code>null</code>.
	 * @throws IllegalArgumentException if <code>packageUri</code> is <code>null</code>
	 */	
	public Set<String> getMigrationHandlerSupportedVersions(String packageUri) {
		if (packageUri == null) {
			throw new IllegalArgumentException(Messages.getServerString(NLS_PACKAGE_URI_MUST_NOT_BE_NULL)); // must not be null
		}
		
		Map<String, Map<String, IMigrationHandlerDescriptor>> map = getMigrationHandlersByPackageURIs();
		synchronized (map) {
			Map<String, IMigrationHandlerDescriptor> handlerMap = map.get(packageUri);
			if (handlerMap == null) {
				return null;
			}
			// Returns the inner map's own key set, not a copy, so it reflects later registrations
			// and removals for this package. The values are raw attributes and may include "*" or
			// null.
			return handlerMap.keySet();
		}
	}
	
	/**
	 * Returns the name of the migration handler class for the specified package URI and
	 * initial version. The initial version indicates the version FROM which the migration
	 * can be performed. If the migration handler has not been registered for the 
	 * specified package URI and version, this method will return <code>null</code>.
	 * @param packageUri the URI of the package for which the requested migration handler applies;
	 * must not be <code>null</code>.
	 * @param version initial version FROM which the migration handler can be performed; must 
	 * not be <code>null</code>.
	 * @return the name of the migration handler class for the specified package URI and initial
	 * version; if the requested migration handler was not registered, <code>null</code> will be returned.
	 * @throws IllegalArgumentException if <code>packageUri</code> or <code>version</code> is 
	 * <code>null</code>.
	 */
	public String getMigrationHandlerClassName(String packageUri, String version) {
		if (packageUri == null) {
			throw new IllegalArgumentException(Messages.getServerString(NLS_PACKAGE_URI_MUST_NOT_BE_NULL)); // must not be null
		}
		if(version == null){
			throw new IllegalArgumentException(Messages.getServerString(NLS_VERSION_MUST_NOT_BE_NULL)); // must not be null
		}
		
		Map<String, Map<String, IMigrationHandlerDescriptor>> map = getMigrationHandlersByPackageURIs();
		IMigrationHandlerDescriptor descriptor;
		synchronized (map) {
			Map<String, IMigrationHandlerDescriptor> handlerMap = map.get(packageUri);
			if (handlerMap == null) {
				return null;
			}
			// The version is matched against the raw attribute, so asking for "ALL_VERSIONS" does
			// not find a handler declared with "*" or without a version.
			descriptor = handlerMap.get(version);
		}
		if (descriptor == null) {
			return null;
		}
		// The class name comes from the extension's implementation class attribute, so no handler
		// instance is needed.
		return descriptor.getExtensionServiceElementDescriptor().getImplementationClassAttribute();
	}
	
	/**
	 * Returns the default migration handler (the * or ALL_VERSIONS migration handler) for the specified 
	 * package URI; if none is registered, <code>null</code> is returned.
	 * @param packageURI specifies the URI of the package for which the default migration handler 
	 * was requested; must not be <code>null</code>.
	 * @return the default migration handler for the specified package URI, if one exists; 
	 * otherwise <code>null</code>.
	 * @throws IllegalArgumentException if <code>packageURI</code> is <code>null</code>
	 */
	public IMigrationHandler getDefaultMigrationHandler(String packageURI) {
		if (packageURI == null) {
			throw new IllegalArgumentException(Messages.getServerString(NLS_PACKAGE_URI_MUST_NOT_BE_NULL)); // must not be null
		}	
		Map<String, Map<String, IMigrationHandlerDescriptor>> map = getMigrationHandlersByPackageURIs();
		Collection<IMigrationHandlerDescriptor> descriptors;
		synchronized (map) {
			Map<String, IMigrationHandlerDescriptor> handlerMap = map.get(packageURI);
			if (handlerMap == null) {
				return null;
			}
			descriptors = new ArrayList<IMigrationHandlerDescriptor>(handlerMap.values());
		}
		if (descriptors == null) {
			return null;
		}
		for (IMigrationHandlerDescriptor migrationHandlerDescriptor : descriptors) {
			IMigrationHandler handler = getMigrationHandler(migrationHandlerDescriptor);
			// getMigrationHandler maps both a missing version and "*" to "ALL_VERSIONS", so this
			// one comparison covers either declaration.
			if (handler != null && handler.getMigrateFromVersion().equals("ALL_VERSIONS")){ //$NON-NLS-1$
				return handler;
			}
		}
		return null;
	}
	/**
	 * Returns the best migration handler for the specified package URI and version FROM which migration will take place.
	 * If a specific migration handler for the requested version is not available, a default migration handler is returned 
	 * if one has been registered; otherwise, <code>null</code> is returned.
	 * @param packageURI specifies the URI of the package for which the migration handler was requested; must not be <code>null</code>
	 * @param version specifies the version FROM which migration will take place; must not <code>null</code>
	 * @return the best migration handler for the specified package URI and version, if one exists; otherwise <code>null</code>.
	 * @throws IllegalArgumentException if <code>packageURI</code> or <code>version</code> is <code>null</code>
	 */
	public IMigrationHandler getMigrationHandler(String packageURI, String version) {
		if (packageURI == null) {
			throw new IllegalArgumentException(Messages.getServerString(NLS_PACKAGE_URI_MUST_NOT_BE_NULL)); // must not be null
		}
		if(version == null){
			throw new IllegalArgumentException(Messages.getServerString(NLS_VERSION_MUST_NOT_BE_NULL));
		}	
		Map<String, Map<String, IMigrationHandlerDescriptor>> map = getMigrationHandlersByPackageURIs();
		Collection<IMigrationHandlerDescriptor> descriptors;
		synchronized (map) {
			Map<String, IMigrationHandlerDescriptor> handlerMap = map.get(packageURI);
			if (handlerMap == null) {
				return null;
			}
			descriptors = new ArrayList<IMigrationHandlerDescriptor>(handlerMap.values());
		}
		if (descriptors == null) {
			return null;
		}
		for (IMigrationHandlerDescriptor migrationHandlerDescriptor : descriptors) {
			IMigrationHandler handler = getMigrationHandler(migrationHandlerDescriptor);
			// An exact match always wins. The version map's iteration order is unspecified, so the
			// default handler may come up first; it is returned only after confirming that no
			// exact handler exists. Example: with handlers for "1.0" and "*", asking for "1.0"
			// yields the 1.0 handler in any order, and asking for "2.0" yields the default.
			if (handler != null && handler.getMigrateFromVersion().equals(version)){
				return handler;
			}
			if (handler != null && handler.getMigrateFromVersion().equals("ALL_VERSIONS") && !isHandleForSpecificVersionAvailable(descriptors, version)){ //$NON-NLS-1$
				return handler;
			}
		}
		return null;
	}
	
	/**
	 * Determines if a migration handler for a specified version is available.
	 * @param descriptors the descriptors of all available migration handlers
	 * @param version the version FROM which migration will take place
	 * @return <code>true</code> if any of the <code>descriptors</code> specifies the specified version; 
	 * otherwise <code>false</code>.
	 */
	private boolean isHandleForSpecificVersionAvailable(Collection<IMigrationHandlerDescriptor> descriptors, String version) {
		// Compares the normalised version set on each handler, the same value the caller tests, so
		// "*" and null never count as a specific version.
		for (IMigrationHandlerDescriptor descriptor : descriptors) {
			IMigrationHandler migrationHandler = getMigrationHandler(descriptor);
			if (migrationHandler != null && migrationHandler.getMigrateFromVersion().equals(version)) {
				return true;
			}
		}
		return false;
	}

	/** 
	 * Returns all IMigrationHandler implementations registered on the com.ibm.team.repository.service plug-in
	 * @return all migration handler registered on the com.ibm.team.repository.service plug-in
	 */
	public List<IMigrationHandler> getMigrationHandlers() {
			// Uses every descriptor the reader holds, including those without a package URI.
			// Unlike the per-package variant, it drops descriptors whose implementation is
			// unavailable.
			Collection<IMigrationHandlerDescriptor> descriptors = getDescriptors();
			int size = descriptors.size();
			List<IMigrationHandler> handlers = new ArrayList<IMigrationHandler>(size);
			for (IMigrationHandlerDescriptor descriptor : descriptors) {
				IMigrationHandler handler = getMigrationHandler(descriptor);
				if(handler != null){
					handlers.add(handler);
				}
			}
			return handlers;
	}
	
	/**
	 * Returns the IMigrationHandler instance for the specified <code>IMigrationHandlerDescriptor</code>;
	 * this method will in effect create an instance of the IMigrationHandler specified by the 
	 * <code>descriptor</code>.
	 * @param descriptor specifies the IMigrationHandlerDescriptor for which the associated 
	 * IMigrationHandler is being requested; must not be <code>null</code>.
	 * @return the IMigrationHandler instance for the specified <code>descriptor</code>.
	 */	
	private IMigrationHandler getMigrationHandler(IMigrationHandlerDescriptor descriptor) {
		IExtensionServiceElementDescriptor<IMigrationHandler> extensionServiceElementDescriptor = descriptor.getExtensionServiceElementDescriptor();
		IMigrationHandler handler = null;
		try {
			// With no implementation, the attributes are left unset and null is returned.
			handler = extensionServiceElementDescriptor.getImplementation();
			if(handler == null){
				return null;
			}
			// set the attributes found in the plugin.xml onto the migration handler
			String name = descriptor.getNameAttribute();
			handler.setName(name);
			String packageUri = descriptor.getPackageUriAttribute();
			handler.setNamespaceURI(packageUri);
			String supportedVersion = descriptor.getMigrateFromVersionAttribute();					
			// A missing version and "*" both mean the handler applies to any source version.
			// Callers compare only against the single value "ALL_VERSIONS".
			if (supportedVersion == null){
				supportedVersion = "ALL_VERSIONS"; //$NON-NLS-1$
			}
			else if(supportedVersion.equals("*")){ //$NON-NLS-1$
				supportedVersion = "ALL_VERSIONS"; //$NON-NLS-1$
			}
			handler.setMigrateFromVersion(supportedVersion);
		} catch (TeamServiceRegistryException exception) {
			String unboundMessage = Messages.getServerString(NLS_ERROR_GETTING_MIGRATION_HANDLER);
			String message = NLS.bind(unboundMessage, descriptor.getNameAttribute(),new Object[]{descriptor.getPackageUriAttribute()});
			LOGGER.error(message, exception);
		}
		return handler;
	}
	
	/**
	 * Returns a map of a map of MigrationHandlerDescriptor by package URI, then by version.
	 * @return a map of a map of MigrationHandlerDescriptor by package URI, then by version.
	 */
	private Map<String, Map<String, IMigrationHandlerDescriptor>> getMigrationHandlersByPackageURIs() {
		return migrationHandlerDescriptorsByPackageUri;
	}
	/** 
	 * Sets the internal map of a map of MigrationHandlerDescriptor by package URI, then by migrateFromVersion.
	 * @param migrationHandlerDescriptorsByPackageUri the internal map of a map of MigrationHandlerDescriptor 
	 * by package URI, then by migrateFromVersion. 
	 */
	private void setMigrationHandlerDescriptorsByPackageUri(Map<String, Map<String, IMigrationHandlerDescriptor>> migrationHandlerDescriptorsByPackageUri) {
		this.migrationHandlerDescriptorsByPackageUri = migrationHandlerDescriptorsByPackageUri;
	}	 
	/**
	 * Returns the current model version of the specified namespace. If the specified namespace could not be found, returns <code>null</code>.
	 * @param namespaceURI the namespace for which the version is being requested; must not be <code>null</code>.
	 * @return the current model version of the specified namespace; if the specified namespace could not be found, returns <code>null</code>.
	 * @throws IllegalArgumentException if <code>namespaceURI</code> is <code>null</code>.
	 */
	public String getCurrentModelVersion(String namespaceURI) {
		if(namespaceURI == null){
			throw  new IllegalArgumentException(Messages.getServerString(NLS_NAMESPACE_URI_MUST_NOT_BE_NULL));
		}
		// Versions come from ComponentRegistry, not from the migration extensions. An unknown
		// namespace gives null rather than an exception.
		boolean isValidComponent = ComponentRegistry.INSTANCE.isValidComponent(namespaceURI);
		if(isValidComponent){
			return ComponentRegistry.INSTANCE.getModelVersion(namespaceURI);
		}
		return null;
	}

	

}
