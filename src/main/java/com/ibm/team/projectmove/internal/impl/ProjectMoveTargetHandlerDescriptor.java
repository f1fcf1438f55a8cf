/*
 * Ties the shared handler-element parsing to the targetHandler element name and the
 * IProjectMoveTargetHandler interface, and hands out the handler typed as that interface.
 */
package com.ibm.team.projectmove.internal.impl;

import com.ibm.team.projectmove.internal.handler.IProjectMoveTargetHandler;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * A <code>targetHandler</code> element.
 */
public class ProjectMoveTargetHandlerDescriptor extends ProjectMoveHandlerElementDescriptor<IProjectMoveTargetHandler> {

	ProjectMoveTargetHandlerDescriptor(IConfigurationElement element) {
		// This name is what checkElement's error message reports when the nested extensionService
		// element is missing.
		super(element, "targetHandler"); //$NON-NLS-1$
	}

	@Override
	protected Class<IProjectMoveTargetHandler> getHandlerInterface() {
		return IProjectMoveTargetHandler.class;
	}

	public IProjectMoveTargetHandler getTargetHandler() throws TeamServiceRegistryException {
		// Returns whatever the nested extension service descriptor's getImplementation gives.
		return getHandler();
	}
}
