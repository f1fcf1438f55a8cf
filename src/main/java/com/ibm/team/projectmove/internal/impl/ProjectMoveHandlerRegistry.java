/*
 * Reads projectMoveHandler extensions of the repository service plug-in into descriptors indexed
 * by component ID, and serves the handlers those descriptors create. handleExtensionAdded and
 * handleExtensionRemoved keep the descriptor map current and start or stop each descriptor's
 * handlers. The handler maps hold source, target and data handlers by component ID, plus source
 * handlers by link type. They are all built at once on the first lookup through any getter and
 * never rebuilt, so extensions added or removed after that first lookup do not change them.
 * Lookups use the registry's own lock, while the descriptor map is guarded by locking on the map
 * itself.
 */
package com.ibm.team.projectmove.internal.impl;

import com.ibm.team.projectmove.internal.handler.IProjectMoveDataHandler;
import com.ibm.team.projectmove.internal.handler.IProjectMoveSourceHandler;
import com.ibm.team.projectmove.internal.handler.IProjectMoveTargetHandler;
import com.ibm.team.repository.common.util.ExtensionRegistryReader;
import com.ibm.team.repository.migration.internal.nls.Messages;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Implements the Project Move Handler registry.
 */
public class ProjectMoveHandlerRegistry extends ExtensionRegistryReader<IProjectMoveHandlerDescriptor>{
	
	// NLS keys
	private static final String NLS_ILLEGAL_EXTENSION_DETECTED = "ItemMigrationHandlerRegistry.IllegalExtensionDetected"; //$NON-NLS-1$

	private static final String PLUGIN_ID = "com.ibm.team.repository.service"; //$NON-NLS-1$
	private static final String PROJECT_MOVE_HANDLER_EXTENSION_POINT = "projectMoveHandler"; //$NON-NLS-1$

	/**
	 * Shared registry instance, created when the class loads.
	 */
	public static final ProjectMoveHandlerRegistry INSTANCE = new ProjectMoveHandlerRegistry();
	
	private static final Log LOGGER = LogFactory.getLog(ProjectMoveHandlerRegistry.class);
	
	/**
	 * Guarded by synchronizing on the map itself; the extension callbacks add and remove its
	 * entries.
	 */
	private Map<String, IProjectMoveHandlerDescriptor> projectMoveHandlerDescriptorByComponentId;
	/**
	 * These four maps stay null until initializeProjectMoveHandlers runs, and every path that
	 * reads or writes them holds the registry's lock.
	 */
	private Map<String, IProjectMoveSourceHandler> sourceHandlerByComponentId;
	private Map<String, IProjectMoveTargetHandler> targetHandlerByComponentId;
	private Map<String, IProjectMoveDataHandler> dataHandlerByComponentId;
	private Map<String, IProjectMoveSourceHandler> linkHandlerByLinkType;
	
	public ProjectMoveHandlerRegistry() {
		super(PLUGIN_ID, PROJECT_MOVE_HANDLER_EXTENSION_POINT);
		setProjectMoveHandlerDescriptorsByComponentId(new HashMap<String, IProjectMoveHandlerDescriptor>(20));
	}
	
	/*
	 * @see ExtensionRegistryReader#handleExtensionAdded(IConfigurationElement)
	 */
	@Override
	protected IProjectMoveHandlerDescriptor handleExtensionAdded(IConfigurationElement element) {
		// Returns null, after logging an error, when the constructor rejects the element or when
		// starting its handlers fails.
		IProjectMoveHandlerDescriptor descriptor = null;
		try {
			descriptor = new ProjectMoveHandlerDescriptor(element);
		} catch (IllegalArgumentException e) {
			String message = Messages.getServerString(NLS_ILLEGAL_EXTENSION_DETECTED);
			LOGGER.error(message);
			return null;
		}
		
		// add to map for fast lookup using the component ID
		String componentId = descriptor.getComponentIdAttribute();
		// A descriptor without a component ID is still started but never indexed, so no lookup can
		// reach its handlers. A repeated component ID replaces the earlier descriptor in the map.
		if (componentId != null) {
			Map<String, IProjectMoveHandlerDescriptor> projectMoveHandlerDescriptorMap = getProjectMoveHandlerDescriptorsByComponentId();
			synchronized (projectMoveHandlerDescriptorMap) {
				projectMoveHandlerDescriptorMap.put(componentId, descriptor);
			}
		}
		
		// The map entry is added before starting, so a start failure must remove it again;
		// otherwise a descriptor whose handlers did not start would remain for
		// initializeProjectMoveHandlers to pick up.
		try {
			descriptor.startProjectMoveHandlers();
		} catch (Exception exception) {
			String message = exception.getMessage();
			LOGGER.error(message, exception);
			if (componentId != null) {
				synchronized (getProjectMoveHandlerDescriptorsByComponentId()) {
					getProjectMoveHandlerDescriptorsByComponentId().remove(componentId);
				}
			}
			return null;
		}
			
		return descriptor;
	}

	/**
	 * Removes the descriptor from the ID map and stops its handlers, and a failure while stopping
	 * is only logged. Handlers already copied into the handler maps stay there.
	 */
	@Override
	protected void handleExtensionRemoved(IConfigurationElement element, IProjectMoveHandlerDescriptor descriptor)
			throws Exception {
		// remove the cached component ID
		String componentId = descriptor.getComponentIdAttribute();
		if (componentId != null) {
			synchronized (projectMoveHandlerDescriptorByComponentId) {
				projectMoveHandlerDescriptorByComponentId.remove(componentId);
			}
		}

		// call the stop method of descriptor
		try {
			descriptor.stopProjectMoveHandlers();
		} catch (Exception exception) {
			String message = exception.getMessage();
			LOGGER.error(message, exception);
		}

	}
	
	private Map<String, IProjectMoveHandlerDescriptor> getProjectMoveHandlerDescriptorsByComponentId() {
		return projectMoveHandlerDescriptorByComponentId;
	}

	private void setProjectMoveHandlerDescriptorsByComponentId(Map<String, IProjectMoveHandlerDescriptor> projectMoveHandlerDescriptors) {
		this.projectMoveHandlerDescriptorByComponentId = projectMoveHandlerDescriptors;
	}
	
	/**
	 * All four maps are replaced before any of them is filled, so the null check each getter makes
	 * on its own map sees the same state. The descriptor map is locked while it is iterated, on
	 * top of the registry lock that every caller holds.
	 */
	private void initializeProjectMoveHandlers() {
		sourceHandlerByComponentId = new HashMap<String, IProjectMoveSourceHandler>(20);
		targetHandlerByComponentId = new HashMap<String, IProjectMoveTargetHandler>(20);
		dataHandlerByComponentId = new HashMap<String, IProjectMoveDataHandler>(20);
		linkHandlerByLinkType =  new HashMap<String, IProjectMoveSourceHandler>(10);
		Map<String, IProjectMoveHandlerDescriptor> descriptors = getProjectMoveHandlerDescriptorsByComponentId();
		synchronized (descriptors) {
			Set<String> componentIds = descriptors.keySet();
			for (String componentId: componentIds) {
				IProjectMoveHandlerDescriptor descriptor = descriptors.get(componentId);
				processProjectMoveHandler(descriptor, componentId);
			}
		}
	}
	
	/**
	 * Source and target handlers receive the component ID as their namespace URI, plus their
	 * declared name, before they are stored; the data handler only gets its name. An exception is
	 * logged and ends processing of this descriptor only, so roles stored before the failure stay
	 * registered; for example, a source handler remains when getTargetHandler throws.
	 */
	private void processProjectMoveHandler(IProjectMoveHandlerDescriptor descriptor, String componentId) {
		try {
			IProjectMoveSourceHandler sourceHandler = descriptor.getSourceHandler();
			if (sourceHandler != null) {
				sourceHandler.setNamespaceURI(componentId);
				sourceHandler.setName(descriptor.getSourceHandlerName());
				sourceHandlerByComponentId.put(componentId, sourceHandler);
				List<String> linkTypes = descriptor.getSupportedLinkTypes();
				addLinkTypesToMap(sourceHandler, linkTypes);
			}
			IProjectMoveTargetHandler targetHandler = descriptor.getTargetHandler();
			if (targetHandler != null) {
				targetHandler.setNamespaceURI(componentId);
				targetHandler.setName(descriptor.getTargetHandlerName());
				targetHandlerByComponentId.put(componentId, targetHandler);
			}	
			IProjectMoveDataHandler dataHandler = descriptor.getDataHandler();
			if (dataHandler != null) {
				dataHandler.setName(descriptor.getDataHandlerName());
				dataHandlerByComponentId.put(componentId, dataHandler);
			}
		} catch (Exception e) {
			LOGGER.error(e);
		}
	}
	
	/**
	 * Returns null for an unknown component ID, or for one whose descriptor declared no source
	 * handler.
	 */
	public synchronized IProjectMoveSourceHandler getSourceHandler(String componentId) {
		if (sourceHandlerByComponentId == null) {
			initializeProjectMoveHandlers();
		}
		return sourceHandlerByComponentId.get(componentId);
	}
	
	public synchronized IProjectMoveTargetHandler getTargetHandler(String componentId) {
		if (targetHandlerByComponentId == null) {
			initializeProjectMoveHandlers();
		}
		return targetHandlerByComponentId.get(componentId);
	}
	
	public synchronized IProjectMoveDataHandler getDataHandler(String componentId) {
		if (dataHandlerByComponentId == null) {
			initializeProjectMoveHandlers();
		}
		return dataHandlerByComponentId.get(componentId);
	}
	
	/**
	 * Returns the values view of the internal map rather than a copy.
	 */
	public synchronized Collection<IProjectMoveSourceHandler> getAllSourceHandlers() {
		if (sourceHandlerByComponentId == null) {
			initializeProjectMoveHandlers();
		}
		return sourceHandlerByComponentId.values();
	}

	public synchronized Collection<IProjectMoveTargetHandler> getAllTargetHandlers() {
		if (targetHandlerByComponentId == null) {
			initializeProjectMoveHandlers();
		}
		return targetHandlerByComponentId.values();
	}

	public synchronized Collection<IProjectMoveDataHandler> getAllDataHandlers() {
		if (dataHandlerByComponentId == null) {
			initializeProjectMoveHandlers();
		}
		return dataHandlerByComponentId.values();
	}

	/**
	 * A null link type is rejected before any lookup, and a link type with no registered handler
	 * yields null.
	 */
	public IProjectMoveSourceHandler getLinkHandlerByType(String linkType) {
		if (linkType == null) {
			throw new IllegalArgumentException("Link type must not be null"); //$NON-NLS-1$
		}
		return getLinkHandlerByLinkType().get(linkType);
	}
	
	/**
	 * Holds the registry lock only while checking and initializing, which is the same lock the
	 * synchronized getters use.
	 */
	private Map<String, IProjectMoveSourceHandler> getLinkHandlerByLinkType() {
        // need synchronization protection here since we defer initializing these to this point
        synchronized (this) {
        	if (this.linkHandlerByLinkType == null) {
        		initializeProjectMoveHandlers();
        	}
        	return this.linkHandlerByLinkType;
        }
	}

	/**
	 * A null list adds nothing. When two source handlers declare the same link type, the one
	 * processed later wins, and that order follows HashMap iteration over component IDs, which is
	 * not fixed.
	 */
	private void addLinkTypesToMap(IProjectMoveSourceHandler sourceHandler, List<String> linkTypes) {
		if (linkTypes == null) {
			return;
		}
		for (String linkType : linkTypes) {
			linkHandlerByLinkType.put(linkType, sourceHandler);
		}
	}

}
