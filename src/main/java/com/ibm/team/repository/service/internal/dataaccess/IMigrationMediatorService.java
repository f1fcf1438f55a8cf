package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Auditable;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.ItemHandle;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.List;

/**
 * The part of a mediator service used to export and import the items of one item type, as a
 * migration does. Imported items keep the ids, states and times they had in their source.
 */
public interface IMigrationMediatorService {

	/**
	 * @return whether the state the handle names is stored for the item the handle names
	 */
	boolean itemStateExists(Connection connection, ItemHandle itemHandle) throws InternalRepositoryException;

	/**
	 * @return the number of stored states of items of this type
	 */
	long getNumberOfItemStates(Connection connection) throws InternalRepositoryException;

	/**
	 * @return the number of distinct items of this type that have stored states
	 */
	long getNumberOfUniqueItems(Connection connection) throws InternalRepositoryException;

	/**
	 * Imports the auditable as the current state of its item, adding it when the item is new and
	 * replacing the current state otherwise.
	 *
	 * @param itemStatus what the caller knows about the item, or null
	 */
	void importAuditableCurrent(Connection connection, Auditable auditable, ItemImportStatus itemStatus) throws TeamRepositoryException;

	/**
	 * Imports the auditable as the first current state of a new item.
	 *
	 * @param itemStatus what the caller knows about the item, or null
	 */
	void importNewAuditableCurrent(Connection connection, Auditable auditable, ItemImportStatus itemStatus) throws TeamRepositoryException;

	/**
	 * Imports an item state as it is, adding or replacing it.
	 *
	 * @param itemStatus what the caller knows about the item, or null
	 */
	void importItem(Connection connection, Item item, ItemImportStatus itemStatus) throws TeamRepositoryException;

	/**
	 * @return the handles of the item's states modified between the two times; for auditables the
	 *         current state, if among them, comes first
	 */
	List fetchModifiedStates(Connection connection, UUID itemId, Timestamp modifiedSinceTime, Timestamp modifiedBeforeTime)
			throws InternalRepositoryException;

	/**
	 * @return the handles of the item's states modified before the time; for auditables the current
	 *         state, if among them, comes first
	 */
	List fetchModifiedStatesBefore(Connection connection, UUID itemId, Timestamp modifiedBeforeTime) throws InternalRepositoryException;

	/**
	 * @return the ids of all items of this type
	 */
	List findAllItemIds(Connection connection) throws InternalRepositoryException;

	/**
	 * @return the ids of the items of this type deleted between the two times
	 */
	List findDeletedItemIds(Connection connection, Timestamp modifiedSinceTime, Timestamp modifiedBeforeTime) throws InternalRepositoryException;

	/**
	 * @return the ids of the items of this type with a state modified between the two times
	 */
	List findItemIdsModifiedBetween(Connection connection, Timestamp modifiedSinceTime, Timestamp modifiedBeforeTime)
			throws InternalRepositoryException;

	/**
	 * @return the ids of the items of this type with a state modified before the time
	 */
	List findItemIdsModifiedBefore(Connection connection, Timestamp modifiedBefore) throws InternalRepositoryException;
}
