package com.ibm.team.repository.service;

import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.IAuditableHandle;
import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.IFetchResult;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IManagedItem;
import com.ibm.team.repository.common.IManagedItemHandle;
import com.ibm.team.repository.common.IRepositoryRoot;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.List;

/**
 * This interface defines a service provided by the repository to manipulate
 * items and their states.
 */
public interface IRepositoryItemService {

	/**
	 * The maximum number of states fetched in a single state fetch request.
	 */
	static final int MAX_FETCHED_STATES_PER_REQUEST = 2048;

	/**
	 * The maximum number of items fetched in a single item fetch request.
	 */
	static final int MAX_FETCHED_ITEMS_PER_REQUEST = 2048;

    /**
     * A symbolic property name that signifies that all properties on an item are desired.
     */
    public static final String[] COMPLETE = null;
	
    /**
     * Returns the IItem corresponding to the provided IItemHandle, fetching
     * the requested properties.
     * 
     * @param handle
     *            An IItemHandle identifying the item being interested in.
     * @param properties
     *            The names of non-lazy properties desired.
     * @return The requested IItem
     */
    public IItem fetchItem(IItemHandle handle, String[] properties) throws TeamRepositoryException;

    /**
     * Return the IItems corresponding to the passed array of IItemHandles in
     * the specified order, fetching the requested properties.
     * 
     * @param handles
     *            An array of IHandles identifying the item being interested in.
     * @param properties
     *            The names of non-lazy properties desired
     * @return An array of the requested IItems
     */
	public abstract IItem[] fetchItems(IItemHandle[] handles,
			String[] properties) throws TeamRepositoryException;

	/**
     * Return the IItems corresponding to the passed array of IItemHandles in
     * the specified order together with whether access to each item is permitted.
     * 
     * @param handles
     *            An array of IHandles identifying the item being interested in.
     * @param properties
     *            The names of non-lazy properties desired
     * @return An IFetchResult containing the requested IItems and whether the access is permitted or not.
     */
    public abstract IFetchResult fetchItemsPermissionAware(IItemHandle[] handles,
            String[] properties) throws TeamRepositoryException;

    /**
	 * Tests whether the item exists
	 */
	public abstract boolean itemExists(IItemHandle handle)
			throws TeamRepositoryException;

	/**
	 * Saves the given item, returning the possibly aliased item
	 */
	public abstract <T extends IManagedItem> T saveItem(T item)
			throws TeamRepositoryException;

	/**
	 * Marks the given item as deleted
	 * 
	 */
	public abstract void deleteItem(IItemHandle newItem)
			throws TeamRepositoryException;

	/**
     * Marks the given item and states as deleted, and recalculates the latest state.
     * 
     */
	public abstract void deleteHistory(IAuditableHandle handle) throws TeamRepositoryException;

	/**
	 * Same as {@link #saveItem}, but for use inside a transaction
	 * already in progress.
	 */
	public abstract IItemHandle saveItemInTxn(IItem newItem)
			throws TeamRepositoryException;

	/**
	 * 	Same as {@link #deleteItem(IItemHandle)} but for use inside a transaction
	 * already in progress.
	 * @param item
	 * @throws TeamRepositoryException
	 */
	public abstract void deleteItemInTxn(IItemHandle item)
			throws TeamRepositoryException;

	/**
	 * Sends item modification events. To be used in conjunction with
	 * {@link #saveItemInTxn} or {@link #deleteItemInTxn}.
	 * 
	 * @param source
	 *            An object identifying the source of the modifications,
	 *            generally the calling service
	 * @param itemsUpdated
	 *            The handles of the updated items
	 * @param itemsDeleted
	 *            The handles of the deleted items
	 */
	public abstract void itemsModifiedInTxn(Object source,
			List<IItemHandle> itemsUpdated, List<IItemHandle> itemsDeleted) throws TeamRepositoryException;

	/**
	 * Returns a list of the item handles corresponding to every state that has
	 * been saved in this transaction.
	 */
	public abstract List<IItemHandle> statesSavedInTxn() throws TeamRepositoryException;

	/**
	 * If the given item has been modified this transaction, then abort the current transaction.
     * 
     * @param itemHandle The item to check.
	 */
	public abstract void abortTxnIfModified(IManagedItemHandle itemHandle) throws TeamRepositoryException;

	/**
	 * Fetch a state by IAuditableHandle, fetching the set of properties
	 * requested.
	 */
	public abstract IAuditable fetchState(IAuditableHandle stateHandle,
			String[] properties) throws TeamRepositoryException;
	
	/**
	 * Fetch a states.
	 * @see IRepositoryItemService#fetchItems(IItemHandle[], String[]).
	 */
	public abstract IAuditable[] fetchStates(IAuditableHandle[] handles,
			String[] properties) throws TeamRepositoryException;

    /**
     * Fetch states.
     * @see IRepositoryItemService#fetchItemsPermissionAware(IItemHandle[], String[]).
     */
    public abstract IFetchResult fetchStatesPermissionAware(IAuditableHandle[] handles,
            String[] properties) throws TeamRepositoryException;

	/**
	 * Fetches a series of states for the given item handles.
	 * 
	 * @param handles
	 *            The handles to fetch.
	 * @param properties
	 *            The names of non-lazy properties desired
	 */
	public abstract IItem[] fetchStates2(IItemHandle[] handles,
			String[] properties) throws TeamRepositoryException;

	/**
	 * Returns an array of item handles giving the item's history
	 * 
	 * @param handle
	 *            The handle of the item to retrieve history for.
	 * @return The item's history as IAuditableHandles.
	 */
	public abstract IAuditableHandle[] fetchAllStates(IAuditableHandle handle)
			throws TeamRepositoryException;

	/**
	 * Returns the item representing the repository root
	 * @throws TeamRepositoryException 
	 */
	public abstract IRepositoryRoot getRepositoryRoot()
			throws TeamRepositoryException;
	
	/**
     * Remove the given content from the item.
     *
     */
    public <T extends IManagedItem> T removeContentFromItem(T item, IContent inlineContent) throws TeamRepositoryException;   
}
