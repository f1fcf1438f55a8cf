package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.AuditableHandle;
import com.ibm.team.repository.common.model.ContributorHandle;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.service.IItemQueryResult;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.List;

/**
 * The Mediator Service is the main internal service for accessing Items
 */
public interface IMediatorService {
    /**
     * Interface fields are implicitly public static final, so this is always null.
     */
    static String[] COMPLETE = null;

    /**
     * Save a new item to the database.
     *
     * @param conn
     *            {@link Connection}
     * @param item
     *            the new {@link Item} to save
     * @throws TeamRepositoryException
     */
    public void saveNew(Connection conn, Item item) throws TeamRepositoryException;

    /**
     * List form of saveNew(Connection, Item). Each element is a new item to save.
     */
    void saveNew(Connection conn, List<Item> itemsToSave) throws TeamRepositoryException;

    /**
     * Save the item to the database. This method will search for the current
     * version of this item and if there are changes, will save the item as a
     * new state and change the current pointer to point at the new item state.
     * If the item did not previously exist, the item specified will be inserted
     * as a new item. The item type is indicated to this service by the
     * specified type of the item.
     *
     * @param conn
     *            {@link Connection}
     * @param item
     *            the {@link Item} to save
     *
     * @throws TeamRepositoryException
     */
    public void save(Connection conn, Item item) throws TeamRepositoryException;

    /**
     * This method will take the state (current or snapshot) of the {@link Item}
     * specified as the first argument, and apply it to itself, and all
     * {@link Item}s specified in the remainder of the argument list.
     *
     * @param conn
     *            {@link Connection}
     * @param reference
     *            the {@link Item} that represents the state of all {@link Item}
     *            s specified.
     * @param others
     *            a list of {@link Item}s that will be converted to have the
     *            state specified in the reference Item. One of the provided
     *            Items must end up having its' "itemId" and the whole {@link Item}'s "stateId"
     *            set to that of the reference {@link Item}.
     */
    public void update(Connection conn, Item reference, Item ... others) throws TeamRepositoryException;

    /**
     * Test if the current state of an {@link Item} exists
     *
     * @param conn
     * @param itemId
     * @return true if the item id is found, otherwise false
     * @throws TeamRepositoryException
     */
    boolean itemExists(Connection conn, ItemHandle itemId) throws TeamRepositoryException;

    /**
     * Delete the referenced item and create a minimal representation detailing
     * who deleted it and at what time.
     *
     * @param conn
     * @param itemHandle
     * @param deletedBy
     * @throws TeamRepositoryException
     */
    void delete(Connection conn, ItemHandle itemHandle, ContributorHandle deletedBy) throws TeamRepositoryException;

    /**
     * Delete the historical state of an {@link AuditableHandle}. All but the
     * current pointer will be removed from the AuditableState table. This
     * operation will not affect content.
     *
     * @param conn
     * @param auditableId
     * @param stateId
     * @throws TeamRepositoryException
     */
    void deleteHistory(Connection conn, AuditableHandle auditableId, UUID stateId) throws TeamRepositoryException;

    /**
     * WARNING - this should only be called from the background deletion service
     * Delete the supplied item, its states, and any content. Try to keep them
     * auditable.
     *
     * @param conn
     * @param itemId
     * @throws TeamRepositoryException
     */
    void backgroundDelete(Connection conn, ItemHandle itemId) throws TeamRepositoryException;

    /**
     * Fetch a specific state of an item.
     * This method finds the state if it exists, otherwise it returns null
     *
     * @param conn
     * @param readableId
     * @param properties
     *            the properties to include. List of properties to exclude is
     *            available in IItem interface.
     * @return the populated item
     * @throws InternalRepositoryException
     */
    Item fetchState(Connection conn, IItemHandle readableId, String[] properties) throws InternalRepositoryException;

    /**
     * Fetches a specific state of an item.
     * This method finds the state if it exists, otherwise it returns null
     *
     * @param conn
     * @param readableId
     * @param properties
     *            the properties to include. List of properties to exclude is
     *            available in IItem interface.
     * @param bootstrapping - should only be true during a boot or a test, boosts up stamp performance, supressed check on current
     * @return the populated item
     * @throws InternalRepositoryException
     */
    Item fetchState(Connection conn, IItemHandle readableId, String[] properties, boolean bootstrapping) throws InternalRepositoryException;


    /**
     * Fetch multiple states at one time. Only the fields present in all of the
     * specified items will be returned.
     *
     * @param conn
     * @param itemIds
     *
     * @param properties
     *            the properties to include. List of Properties to exclude is
     *            available in IItem interface.
     * @return a list of items populated from the requested itemids.
     * @throws InternalRepositoryException
     */
    Item[] fetchMultipleStates(Connection conn, IItemHandle[] itemIds, String[] properties)
            throws InternalRepositoryException;

    /**
     * Return a list of all states for the item handle passed in. The list will
     * be in order of most recent first. Note that in circumstances where you
     * need an in-memory representation of each item, you should use the method
     * {@link #fetchMultipleStates(Connection, IItemHandle[], String[])
     * fetchMultipleStates} to avoid the overhead of deserializing a set of
     * byte[] into a set of items.
     *
     * @param conn
     * @param itemId
     * @return a list of ItemHandles ordered with the item with the most recent modified date first.
     * @throws InternalRepositoryException
     */
    ItemHandle[] fetchAllStates(Connection conn, UUID itemId) throws InternalRepositoryException;

    /**
     * Fetches the current state for the auditable item specified
     *
     * @param conn
     * @param resolvedId
     * @param requestedProperties
     * @return the current state of an auditable item, otherwise null
     * @throws InternalRepositoryException
     */
    Item fetchCurrent(Connection conn, UUID resolvedId, String[] requestedProperties) throws InternalRepositoryException;

    /**
     * Fetches the latest state for the item specified.  If bootstrapping we wont do a current check
     * otherwise it throws an exception if one doesn't exist
     *
     * @param conn
     * @param resolvedId
     * @param requestedProperties
     * @param bootstrapping - TRUE iff we are bootstrapping the repository.  This lets us not get a 'latest' for non-versionables
     * @return the latest state of an item, may be null if bootstrapping and it is not versionable
     * @throws InternalRepositoryException
     */
    Item fetchCurrent(Connection conn, UUID resolvedId, String[] requestedProperties, boolean bootstrapping)
            throws InternalRepositoryException;

    /**
     * Fetches the current states for the auditable items specified. Only the
     * fields present in both items will be populated.
     *
     * @param conn
     * @param resolvedIds
     * @param requestedProperties
     * @return a list of the populated current states of the auditable items
     *         specified. The index of the current will correspond to the index of the id.
     * @throws InternalRepositoryException
     */
    Item[] fetchMultipleCurrents(Connection conn, UUID[] resolvedIds, String[] requestedProperties)
            throws InternalRepositoryException;

    /**
     * Fetches the latest states for the items specified.  If bootstrapping we wont do a current check. If the state being fetched is a BlobRefItem
     * it returns the item with the link field populated as a live content blob. This is not appropriate if the intent is to have the bytes of the
     * content set in the link.rawValue.
     *
     * @param conn
     * @param resolvedIds
     * @param requestedProperties
     * @param bootstrapping - true if we are currently bootstrapping
     *
     * @return a list of the most recent items
     * @throws InternalRepositoryException
     */
    Item[] fetchMultipleCurrents(Connection conn, UUID[] resolvedIds, String[] requestedProperties,
            boolean bootstrapping) throws InternalRepositoryException;

    /**
     * Returns an object to deal with all the generic persistence which is typically required on an object.
     *
     * @return the service
     */
    IGenericMediatorService getGenericMediatorService();

    /**
     *在版本库实例bootstrap期间，下面方法允许modeling属性的value在Item对象间被拷贝。
     * 也就是在引导时使用，可是作为大多数的通用条目被使用（IState子类型）。
     */
    void updateState(Connection conn, Item item, Item reference, boolean useRawValues) throws TeamRepositoryException;

    /**
     * List the items of a given type which were deleted between the two given dates
     * @param conn
     * @param itemType
     * @param from
     * @param to
     * @return the deleted items
     * @throws TeamRepositoryException
     */
    IItemQueryResult fetchDeletedItems(Connection conn, IItemType itemType, Timestamp from, Timestamp to) throws TeamRepositoryException;
}
