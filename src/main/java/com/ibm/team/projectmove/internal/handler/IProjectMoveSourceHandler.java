package com.ibm.team.projectmove.internal.handler;

import com.ibm.team.projectmove.analysisreport.IReportItem;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.List;

/**
 * The source side of a component in a project move: what of the project areas it analyses, copies
 * to the target repository and deletes afterwards. Registered per component id through the
 * <code>projectMoveHandler</code> extension point.
 */
public interface IProjectMoveSourceHandler {

	void setNamespaceURI(String namespaceURI);

	String getNamespaceURI();

	void setName(String name);

	String getName();

	/**
	 * @return the findings of an analysis of the project areas, for the report of the component
	 */
	RepositoryIterator<IReportItem> analyzeItemsInProjects(List<IItemHandle> projectAreasToBeMoved, String targetRepositoryURL)
			throws TeamRepositoryException;

	List<IItemType> getItemTypesToCopy() throws TeamRepositoryException;

	RepositoryIterator<ItemHandleDTO> getItemsToCopy(List<IItemHandle> projectAreasMoved) throws TeamRepositoryException;

	/**
	 * @return the item to copy to the target in place of the given one, or null to copy nothing
	 */
	IItem preCopyItemToTarget(IItem item, boolean isCurrent, Object context, List<IItemHandle> projectAreasMoved, String targetRepositoryURL)
			throws TeamRepositoryException;

	RepositoryIterator<IItemHandle> getItemsToDelete(List<IItemHandle> projectAreasMoved) throws TeamRepositoryException;

	boolean isItemAssociatedWithProjectAreas(IItem item, List<IItemHandle> projectAreasMoved) throws TeamRepositoryException;
}
