package com.ibm.team.projectmove.internal.handler;

/**
 * The target side of a component in a project move (it runs on the target repository).
 */
public interface IProjectMoveTargetHandler {

	void setNamespaceURI(String namespaceURI);

	void setName(String name);
}
