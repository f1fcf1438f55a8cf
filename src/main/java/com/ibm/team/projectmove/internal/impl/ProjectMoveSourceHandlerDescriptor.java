package com.ibm.team.projectmove.internal.impl;

import com.ibm.team.projectmove.internal.handler.IProjectMoveSourceHandler;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * A <code>sourceHandler</code> element; its <code>linkType</code> children (attribute
 * <code>id</code>) name the link types the handler moves.
 */
public class ProjectMoveSourceHandlerDescriptor extends ProjectMoveHandlerElementDescriptor<IProjectMoveSourceHandler> {

	private List<String> supportedLinkTypes;

	ProjectMoveSourceHandlerDescriptor(IConfigurationElement element) {
		super(element, "sourceHandler"); //$NON-NLS-1$
	}

	@Override
	protected Class<IProjectMoveSourceHandler> getHandlerInterface() {
		return IProjectMoveSourceHandler.class;
	}

	@Override
	protected void processChild(IConfigurationElement child) {
		if (child.getName().equalsIgnoreCase("linkType")) { //$NON-NLS-1$
			if (supportedLinkTypes == null) {
				supportedLinkTypes = new ArrayList<String>();
			}
			supportedLinkTypes.add(child.getAttribute("id")); //$NON-NLS-1$
		} else {
			super.processChild(child);
		}
	}

	public IProjectMoveSourceHandler getSourceHandler() throws TeamServiceRegistryException {
		return getHandler();
	}

	/**
	 * @return the link types, or null when none are named
	 */
	public List<String> getSupportedLinkTypes() {
		return supportedLinkTypes;
	}
}
