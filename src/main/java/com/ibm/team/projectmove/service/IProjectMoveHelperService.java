package com.ibm.team.projectmove.service;

import com.ibm.team.projectmove.util.ServerResponse;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.IManagedItem;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import java.util.List;
import java.util.Map;

/**
 * What project move handlers need of the repository: reading, storing and deleting item states,
 * copying items to the target repository and recording the mappings of moved items.
 */
public interface IProjectMoveHelperService {

	/**
	 * @return the handles of the states of the item saved before now
	 */
	IItemHandle[] fetchModifiedStates(IItemType itemType, UUID itemId) throws TeamRepositoryException;

	IItem fetchHistoriedItemState(IItemHandle historiedItemHandle, String[] properties) throws TeamRepositoryException;

	boolean itemExists(IItemHandle itemHandle) throws TeamRepositoryException;

	/**
	 * Saves a successor state of the working copy, modified now by the signed-in user.
	 * 
	 * @throws IllegalArgumentException if the item is null, has no id, is no working copy, or is
	 *             neither simple nor auditable
	 */
	void updateItem(IManagedItem itemWorkingCopy) throws TeamRepositoryException;

	/**
	 * Deletes the item; the signed-in user needs the permission to.
	 */
	void deleteItem(IItemHandle itemHandle) throws TeamRepositoryException;

	/**
	 * Posts the marshalled item, with the contents not sent before, to the target repository.
	 */
	ServerResponse copyItemToTarget(IItem itemToCopy, boolean isCurrent, Object context, List<IItemHandle> projectAreasToMove,
			String targetRepository, Map<String, String> additionalRequestHeaders) throws TeamRepositoryException;

	Object deserializeObject(String content) throws TeamRepositoryException;

	/**
	 * Records, and returns once it is stored, that the source item is the target item on the target
	 * repository.
	 */
	void addItemIdMapping(IItemHandle sourceItem, IItemHandle targetItem, String targetRepositoryURL) throws TeamRepositoryException;

	/**
	 * Records, and returns once it is stored, that the source location is the target location on
	 * the target repository.
	 */
	void addURLMapping(String sourceLocation, String targetLocation) throws TeamRepositoryException;

	boolean isItemAssociatedWithProjectAreas(IItemHandle itemHandle, List<IItemHandle> projectAreasMoved) throws TeamRepositoryException;
}
