/*
 * Gives access to the three handlers registered for one component, together with their names and
 * supported link types, and starts and stops them as a group.
 */
package com.ibm.team.projectmove.internal.impl;

import com.ibm.team.projectmove.internal.handler.IProjectMoveDataHandler;
import com.ibm.team.projectmove.internal.handler.IProjectMoveSourceHandler;
import com.ibm.team.projectmove.internal.handler.IProjectMoveTargetHandler;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;

import java.util.List;

/**
 * A <code>projectMoveHandler</code> extension element: the handlers of one component.
 */
public interface IProjectMoveHandlerDescriptor {

	/**
	 * The component id the handlers are registered under.
	 */
	String getComponentIdAttribute();

	void startProjectMoveHandlers() throws TeamServiceRegistryException;

	void stopProjectMoveHandlers() throws TeamServiceRegistryException;

	IProjectMoveSourceHandler getSourceHandler() throws TeamServiceRegistryException;

	IProjectMoveTargetHandler getTargetHandler() throws TeamServiceRegistryException;

	IProjectMoveDataHandler getDataHandler() throws TeamServiceRegistryException;

	String getSourceHandlerName();

	String getTargetHandlerName();

	String getDataHandlerName();

	/**
	 * The link types named by the source handler's element.
	 */
	List<String> getSupportedLinkTypes();
}
