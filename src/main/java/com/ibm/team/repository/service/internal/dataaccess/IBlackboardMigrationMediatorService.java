package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.migration.blackboard.IArbitraryProperties;
import com.ibm.team.repository.migration.blackboard.IDynamicItemHandle;
import com.ibm.team.repository.migration.internal.blackboard.ArbitraryProperties;
import com.ibm.team.repository.migration.internal.blackboard.DynamicItem;
import com.ibm.team.repository.migration.internal.blackboard.DynamicItemHandle;
import com.ibm.team.repository.migration.internal.blackboard.UnknownProperties;
import com.ibm.team.repository.migration.internal.export.ExportedItem;

import java.sql.Connection;
import java.util.List;

/**
 * Keeps, in the blackboard tables, what an import cannot place yet. Writes go through the
 * connection's row receiver, so they reach the database when the transaction's changes are
 * executed.
 */
public interface IBlackboardMigrationMediatorService {

	/**
	 * @throws TeamRepositoryException if the item's state is already stored
	 */
	void storeUnknownItem(Connection conn, DynamicItem dynamicItem) throws TeamRepositoryException;

	/**
	 * Stores a state of an item that can't be imported yet; a new current state makes the stored
	 * current state no longer current.
	 *
	 * @throws TeamRepositoryException if the state is already stored
	 */
	void storeDeferredItem(Connection conn, Item item, boolean isCurrent, UnknownProperties unknownProperties) throws TeamRepositoryException;

	void storeNewDeferredItem(Connection conn, Item item, boolean isCurrent, UnknownProperties unknownProperties) throws TeamRepositoryException;

	void storeDeletedItem(Connection conn, IDynamicItemHandle dynamicItemHandle) throws TeamRepositoryException;

	/**
	 * @throws TeamRepositoryException if the item already has a replacement
	 */
	void storeReplacement(Connection conn, DynamicItemHandle dynamicItemHandle, ItemHandle itemHandle) throws TeamRepositoryException;

	void storeNewReplacement(Connection conn, DynamicItemHandle dynamicItemHandle, ItemHandle itemHandle) throws TeamRepositoryException;

	boolean isReplacementItemPresent(Connection conn, DynamicItemHandle dynamicItemHandle, ItemHandle itemHandle) throws TeamRepositoryException;

	void storeUnknownProperties(Connection conn, ItemHandle itemHandle, UnknownProperties unknownProperties) throws TeamRepositoryException;

	void storeArbitraryProperties(Connection conn, String key, ArbitraryProperties arbitraryProperties) throws TeamRepositoryException;

	void storeNewArbitraryProperties(Connection conn, String key, ArbitraryProperties arbitraryProperties) throws TeamRepositoryException;

	void removeAllReplacementItems(Connection conn) throws TeamRepositoryException;

	DynamicItem fetchUnknownItem(Connection conn, UUID key) throws TeamRepositoryException;

	UnknownProperties fetchUnknownProperties(Connection conn, UUID key) throws TeamRepositoryException;

	IArbitraryProperties fetchArbitraryProperties(Connection conn, String key) throws TeamRepositoryException;

	List<IItemHandle> fetchDeferredItemsForType(Connection conn, ItemType itemType) throws TeamRepositoryException;

	/**
	 * @return handles of every stored state of the item, the current one first
	 */
	List<IItemHandle> fetchDeferredItemStates(Connection conn, ItemHandle itemHandle) throws TeamRepositoryException;

	ExportedItem fetchDeferredItemState(Connection conn, ItemHandle itemHandle) throws TeamRepositoryException;

	UnknownProperties fetchDeferredUnknownProperties(Connection conn, IItemHandle itemHandle) throws TeamRepositoryException;

	ItemHandle fetchReplacement(Connection conn, DynamicItemHandle dynamicItemHandle) throws TeamRepositoryException;

	boolean deferredItemExists(Connection conn, ItemHandle itemHandle) throws InternalRepositoryException;

	boolean deferredItemStateExists(Connection conn, ItemHandle itemHandle) throws InternalRepositoryException;

	boolean isItemDeleted(Connection connection, String itemId) throws TeamRepositoryException;
}
