package com.ibm.team.projectmove.internal.handler;

import com.ibm.team.projectmove.internal.impl.ProjectMoveHandlerRegistry;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.List;

/**
 * Hands questions about an item to the source handler of the item's component (its namespace).
 */
public class ProjectMoveHandlerDispatcher {

	/**
	 * @return whether the source handler of the item's namespace takes the item as belonging to
	 *         the project areas; false when there is no such handler
	 */
	public boolean isItemAssociatedWithProjectAreas(IItem item, List<IItemHandle> projectAreasMoved) throws TeamRepositoryException {
		IProjectMoveSourceHandler handler = ProjectMoveHandlerRegistry.INSTANCE.getSourceHandler(item.getItemType().getNamespaceURI());
		if (handler == null) {
			return false;
		}
		return handler.isItemAssociatedWithProjectAreas(item, projectAreasMoved);
	}
}
