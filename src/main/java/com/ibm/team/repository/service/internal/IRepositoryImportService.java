package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Auditable;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.SimpleItem;

import java.sql.Timestamp;

/**
 * Reads repository items for export and import by a migration: items and states by type and time,
 * each call in a read transaction of its own; and stores states made elsewhere as they are.
 */
public interface IRepositoryImportService {

	UUID[] findAllItemIdsForType(ItemType itemType) throws TeamRepositoryException;

	/**
	 * @return the ids of the items of the type deleted between the two times
	 */
	UUID[] findDeletedItemsForType(ItemType itemType, Timestamp modifiedSinceTime, Timestamp modifiedBeforeTime) throws TeamRepositoryException;

	/**
	 * @return the ids of the items of the type with a state modified between the two times
	 */
	UUID[] findItemIdsModifiedBetweenForType(ItemType itemType, Timestamp modifiedSinceTime, Timestamp modifiedBeforeTime)
			throws TeamRepositoryException;

	/**
	 * @return the handles of the item's states modified between the two times, the current one first
	 */
	IItemHandle[] fetchModifiedStates(IItemType itemType, UUID itemId, Timestamp modifiedSinceTime, Timestamp modifiedBeforeTime)
			throws TeamRepositoryException;

	/**
	 * @return the handles of the item's states modified before the time, the current one first
	 */
	IItemHandle[] fetchModifiedStatesBefore(IItemType itemType, UUID itemId, Timestamp modifiedBeforeTime) throws TeamRepositoryException;

	/**
	 * @return the current state of the simple item, or null if it does not exist
	 */
	IItem fetchSimpleItem(IItemHandle itemHandle) throws TeamRepositoryException;

	/**
	 * @return the state the handle names, complete
	 */
	IItem fetchHistoriedItemState(IItemHandle stateHandle) throws TeamRepositoryException;

	/**
	 * Saves the simple item over its current state, which must be the item's predecessor.
	 */
	IItem updateSimpleItem(IItem item) throws TeamRepositoryException;

	/**
	 * Stores the state as the new current state of the auditable (its first state when it has no
	 * predecessor).
	 */
	void importNewAuditableCurrent(Auditable state) throws TeamRepositoryException;
}
