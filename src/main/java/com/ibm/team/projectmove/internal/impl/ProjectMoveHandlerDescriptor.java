/*
 * Holds one projectMoveHandler extension element and up to three nested handler descriptors
 * (source, target and data) read from its children. It overrides hooks of
 * AbstractElementDescriptor: checkElement rejects an element with no children by throwing
 * IllegalArgumentException, initialize records the componentId attribute, and processChild sends
 * each child by name into the matching descriptor field. The registry then starts and stops the
 * children that are present and asks this descriptor for handlers, handler names and link types.
 * Every accessor returns null when the child it needs was not declared.
 */
package com.ibm.team.projectmove.internal.impl;

import com.ibm.team.projectmove.internal.handler.IProjectMoveDataHandler;
import com.ibm.team.projectmove.internal.handler.IProjectMoveSourceHandler;
import com.ibm.team.projectmove.internal.handler.IProjectMoveTargetHandler;
import com.ibm.team.repository.common.transport.AbstractElementDescriptor;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.migration.internal.nls.Messages;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;

public class ProjectMoveHandlerDescriptor extends AbstractElementDescriptor implements IProjectMoveHandlerDescriptor {
	
	private String componentIdAttribute;
	private ProjectMoveSourceHandlerDescriptor sourceHandlerDescriptor;
	private ProjectMoveTargetHandlerDescriptor targetHandlerDescriptor;
	private ProjectMoveDataHandlerDescriptor dataHandlerDescriptor;

	ProjectMoveHandlerDescriptor(IConfigurationElement element) {
		super(element, "projectMoveHandler"); //$NON-NLS-1$
	}
	
    /**
     * Returns at once when at least one child exists. Otherwise it builds a localized message
     * naming the bundle, the element name, the extensionService element and the component ID,
     * using <unspecified> when the attribute is null, and then throws. The registry catches
     * IllegalArgumentException from this constructor, logs it and skips the extension.
     */
    private void checkChildren() {
    	boolean children = hasChildren();
        if (children) return;

		String bundleSymbolicName = getBundleSymbolicName();
		String elementName = getElementName();
		String unspecified = "<unspecified>"; //$NON-NLS-1$
		String name = getComponentIdAttribute();
		name = ((name == null) ? unspecified : name);
		String pattern = Messages.getServerString("MigrationHandlerDescriptor.NoNestedElementInExtensionError"); //$NON-NLS-1$
		String excepString = NLS.bind(pattern, bundleSymbolicName, new Object[] {elementName, "extensionService", name, componentIdAttribute});
		throw new IllegalArgumentException(excepString);
	}
    
    /**
     * Runs the inherited checks before the child check, so the base rules are applied first.
     */
    @Override
    protected void checkElement() {
    	super.checkElement();
    	checkChildren();
    }

	public String getComponentIdAttribute() {
		return componentIdAttribute;
	}
	
    private void setComponentIdAttribute(String componentIdAttribute) {
        this.componentIdAttribute = componentIdAttribute;
    }

    /**
     * The componentId attribute may be absent, which leaves the field null; the registry then does
     * not index this descriptor by ID, so its handlers cannot be looked up.
     */
    @Override
    protected void initialize() {
        super.initialize();
        // save the component ID
        setComponentIdAttribute(getAttribute("componentId")); //$NON-NLS-1$
    }

    /**
     * Child names match without regard to case, so SourceHandler and sourceHandler are treated
     * alike. A second child of the same kind replaces the first, because each setter overwrites
     * its field, and any name not recognized here is passed to the superclass.
     */
    @Override
	protected void processChild(IConfigurationElement child) {
		String name = child.getName();
		if (name.equalsIgnoreCase("sourceHandler")) {//$NON-NLS-1$
			ProjectMoveSourceHandlerDescriptor sourceHandlerDescriptor = new ProjectMoveSourceHandlerDescriptor(child);
			setSourceElementDescriptor(sourceHandlerDescriptor);
		} else if (name.equalsIgnoreCase("targetHandler")) {//$NON-NLS-1$
			ProjectMoveTargetHandlerDescriptor targetHandlerDescriptor = new ProjectMoveTargetHandlerDescriptor(child);
			setTargetElementDescriptor(targetHandlerDescriptor);
		} else if (name.equalsIgnoreCase("dataHandler")) {//$NON-NLS-1$
			ProjectMoveDataHandlerDescriptor dataHandlerDescriptor = new ProjectMoveDataHandlerDescriptor(child);
			setDataElementDescriptor(dataHandlerDescriptor);
		} else {
			super.processChild(child);
		}
	}
	
    private void setSourceElementDescriptor(ProjectMoveSourceHandlerDescriptor sourceHandlerDescriptor) {	
    	 this.sourceHandlerDescriptor = sourceHandlerDescriptor;
	}

    private void setTargetElementDescriptor(ProjectMoveTargetHandlerDescriptor targetHandlerDescriptor) {	
   	 this.targetHandlerDescriptor = targetHandlerDescriptor;
	}

    private void setDataElementDescriptor(ProjectMoveDataHandlerDescriptor dataHandlerDescriptor) {	
    	 this.dataHandlerDescriptor = dataHandlerDescriptor;
	}

	/**
	 * Starts the children in the order source, target, data. An exception from one propagates at
	 * once, and the children after it are not started.
	 */
	public void startProjectMoveHandlers() throws TeamServiceRegistryException {
		if (sourceHandlerDescriptor != null) {
			sourceHandlerDescriptor.start();
		}
		if (targetHandlerDescriptor != null) {
			targetHandlerDescriptor.start();
		}
		if (dataHandlerDescriptor != null) {
			dataHandlerDescriptor.start();
		}
	}

	/**
	 * Stops the children in the same order as startup, and an exception likewise ends the sequence
	 * early.
	 */
	public void stopProjectMoveHandlers() throws TeamServiceRegistryException {
		if (sourceHandlerDescriptor != null) {
			sourceHandlerDescriptor.stop();
		}
		if (targetHandlerDescriptor != null) {
			targetHandlerDescriptor.stop();
		}
		if (dataHandlerDescriptor != null) {
			dataHandlerDescriptor.stop();
		}
	}
	
	/**
	 * Each handler getter delegates to its child descriptor and returns null when that child is
	 * absent, so callers can skip the missing role.
	 */
	public IProjectMoveSourceHandler getSourceHandler() throws TeamServiceRegistryException {
		if (sourceHandlerDescriptor == null) {
			return null;
		}
		return sourceHandlerDescriptor.getSourceHandler();
	}
	
	public IProjectMoveTargetHandler getTargetHandler() throws TeamServiceRegistryException {
		if (targetHandlerDescriptor == null) {
			return null;
		}
		return targetHandlerDescriptor.getTargetHandler();
	}
	
	public IProjectMoveDataHandler getDataHandler() throws TeamServiceRegistryException {
		if (dataHandlerDescriptor == null) {
			return null;
		}
		return dataHandlerDescriptor.getDataHandler();
	}

	public ProjectMoveTargetHandlerDescriptor getTargetHandlerDescriptor() {
		return targetHandlerDescriptor;
	}
	
	public ProjectMoveDataHandlerDescriptor getDataHandlerDescriptor() {
		return dataHandlerDescriptor;
	}
	
	public String getSourceHandlerName() {
		if (sourceHandlerDescriptor == null) {
			return null;
		}
		return sourceHandlerDescriptor.getNameAttribute();
	}
	
	public String getTargetHandlerName() {
		if (targetHandlerDescriptor == null) {
			return null;
		}
		return targetHandlerDescriptor.getNameAttribute();
	}
	
	public String getDataHandlerName() {
		if (dataHandlerDescriptor == null) {
			return null;
		}
		return dataHandlerDescriptor.getNameAttribute();
	}

	/**
	 * Link types come only from the source handler child; the registry maps each of them to this
	 * descriptor's source handler.
	 */
	public List<String> getSupportedLinkTypes() {
		if (sourceHandlerDescriptor == null) {
			return null;
		}
		return sourceHandlerDescriptor.getSupportedLinkTypes();
	}
}
