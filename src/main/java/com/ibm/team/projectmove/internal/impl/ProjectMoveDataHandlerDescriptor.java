/*
 * Binds the shared handler-element parsing to the dataHandler element and the
 * IProjectMoveDataHandler interface, so its nested extension service is loaded as that interface.
 */
package com.ibm.team.projectmove.internal.impl;

import com.ibm.team.projectmove.internal.handler.IProjectMoveDataHandler;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * A <code>dataHandler</code> element.
 */
public class ProjectMoveDataHandlerDescriptor extends ProjectMoveHandlerElementDescriptor<IProjectMoveDataHandler> {

	ProjectMoveDataHandlerDescriptor(IConfigurationElement element) {
		// This element name is the one reported in the error when the nested extensionService
		// element is missing.
		super(element, "dataHandler"); //$NON-NLS-1$
	}

	@Override
	protected Class<IProjectMoveDataHandler> getHandlerInterface() {
		return IProjectMoveDataHandler.class;
	}

	public IProjectMoveDataHandler getDataHandler() throws TeamServiceRegistryException {
		return getHandler();
	}
}
