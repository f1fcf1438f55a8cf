package com.ibm.team.projectmove.handler;

import com.ibm.team.projectmove.internal.handler.IProjectMoveSourceHandler;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.AbstractService;

import java.util.List;

/**
 * The base of source handlers, which run as extension services. By default an item belongs to the
 * project areas when its context is one of them, and items are copied as they are.
 */
public abstract class AbstractProjectMoveSourceHandler extends AbstractService implements IProjectMoveSourceHandler {

	private String namespaceURI;

	private String name;

	public void setNamespaceURI(String namespaceURI) {
		this.namespaceURI = namespaceURI;
	}

	public String getNamespaceURI() {
		return namespaceURI;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public IItem preCopyItemToTarget(IItem item, boolean isCurrent, Object context, List<IItemHandle> projectAreasMoved, String targetRepositoryURL)
			throws TeamRepositoryException {
		return item;
	}

	public boolean isItemAssociatedWithProjectAreas(IItem item, List<IItemHandle> projectAreasMoved) throws TeamRepositoryException {
		UUID contextId = item.getContextId();
		for (IItemHandle projectArea : projectAreasMoved) {
			if (projectArea.getItemId().equals(contextId)) {
				return true;
			}
		}
		return false;
	}
}
