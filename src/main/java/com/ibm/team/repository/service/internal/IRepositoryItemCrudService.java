package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IManagedItem;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.IRepositoryItemService;

/**
 * Fetches, saves and deletes auditable and simple items, each call in a transaction of its own.
 */
public interface IRepositoryItemCrudService {

	/**
	 * A symbolic property list: all properties of the item.
	 */
	String[] COMPLETE = IRepositoryItemService.COMPLETE;

	/**
	 * @param properties the names of the properties to fetch, or {@link #COMPLETE}
	 * @return the current state of the item
	 * @throws com.ibm.team.repository.common.ItemNotFoundException if the item does not exist
	 */
	IItem fetchItem(IItemHandle itemHandle, String[] properties) throws TeamRepositoryException;

	/**
	 * Saves a working copy as the new current state of its item. The working copy is updated to
	 * the saved state (new state id, modifier, modification time) and made immutable.
	 *
	 * @return the working copy
	 * @throws com.ibm.team.repository.common.StaleDataException if the working copy was not made
	 *             from the current state
	 */
	<T extends IManagedItem> T saveItem(T itemWorkingCopy) throws TeamRepositoryException;

	/**
	 * Deletes the item.
	 */
	void deleteItem(IItemHandle itemHandle) throws TeamRepositoryException;
}
