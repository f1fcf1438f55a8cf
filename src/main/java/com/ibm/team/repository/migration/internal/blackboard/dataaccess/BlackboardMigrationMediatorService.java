package com.ibm.team.repository.migration.internal.blackboard.dataaccess;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.migration.blackboard.IArbitraryProperties;
import com.ibm.team.repository.migration.blackboard.IDynamicItemHandle;
import com.ibm.team.repository.migration.internal.blackboard.ArbitraryProperties;
import com.ibm.team.repository.migration.internal.blackboard.DynamicItem;
import com.ibm.team.repository.migration.internal.blackboard.DynamicItemHandle;
import com.ibm.team.repository.migration.internal.blackboard.UnknownProperties;
import com.ibm.team.repository.migration.internal.export.ExportedItem;
import com.ibm.team.repository.migration.internal.impl.BlackboardSchemaProvider;
import com.ibm.team.repository.migration.internal.nls.Messages;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.MediatorDependencies;
import com.ibm.team.repository.service.internal.dataaccess.AbstractDocumentMediatorService;
import com.ibm.team.repository.service.internal.dataaccess.IBlackboardMigrationMediatorService;
import com.ibm.team.repository.service.internal.dataaccess.IRow;
import com.ibm.team.repository.service.internal.dataaccess.IRowReceiver;
import com.ibm.team.repository.service.internal.dataaccess.ItemTypesToDBIDs;
import com.ibm.team.repository.service.internal.dataaccess.RepositoryQueryRewriter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

public class BlackboardMigrationMediatorService extends
		AbstractDocumentMediatorService implements IBlackboardMigrationMediatorService {

	// Exception strings
	private final static String NLS_ERROR_FETCHING_ITEM_VALUES = "BlackboardMigrationMediatorService.ErrorFetchingItemValues";
	private final static String NLS_MORE_THAN_ONE_REPLACEMENT_FOUND = "BlackboardMigrationMediatorService.MoreThanOneReplacementFound";
	private final static String NLS_UNKNOWN_PROPERTIES_PRESENT = "BlackboardMigrationMediatorService.UnknownPropertiesPresent";
	private final static String NLS_REPLACEMENT_ITEM_PRESENT = "BlackboardMigrationMediatorService.ReplacementItemPresent";
	private final static String NLS_DEFERRED_ITEM_STATE_PRESENT = "BlackboardMigrationMediatorService.DeferredItemStatePresent";
	private final static String NLS_UNKNOWN_ITEM_STATE_PRESENT = "BlackboardMigrationMediatorService.UnknownItemStatePresent";
	
	// Select statements for reading stored encoded objects using marshaller
	private final static String SELECT_UNKNOWN_ITEM_BY_ITEM_UUID = "Select "
			+ "{VAL_ENCODING}, {ITEM_VALUE} " 
			+ "From {BLACKBOARD.UNKNOWN_ITEMS} " 
			+ "Where {ITEM_UUID} = ?";
	/**
	 * Like every query here, names in braces are placeholders that getQueryRewriter() turns into
	 * real table and column names before the statement is prepared.
	 */
	private final static String SELECT_UNKNOWN_PROPERTIES_BY_KEY_UUID = "Select "
			+ "{VAL_ENCODING}, {UNKNOWN_PROPERTIES_VALUE} " 
			+ "From {BLACKBOARD.UNKNOWN_PROPERTIES} " 
			+ "Where {KEY_UUID} = ?";
	private final static String SELECT_ARBITRARY_PROPERTIES_BY_KEY = "Select "
			+ "{VAL_ENCODING}, {ARBITRARY_PROPERTIES_VALUE} "
			+ "From {BLACKBOARD.ARBITRARY_PROPERTIES} " 
			+ "Where {KEY_COL} = ?";
	
	// Other select statements
	private final static String SELECT_ALL_DEFERRED_ITEMS_FOR_TYPE = "Select DISTINCT "
			+ "{ITEM_UUID}, {ITEM_TYPE_DBID} " 
			+ "From {BLACKBOARD.DEFERRED_ITEMS} " 
			+ "Where {ITEM_TYPE_DBID} = ?";
	private final static String SELECT_DEFERRED_ITEM_STATES = "Select "
			+ "{ITEM_UUID}, {KEY_UUID}, {ITEM_TYPE_DBID}, {IS_CURRENT} "
			+ "From {BLACKBOARD.DEFERRED_ITEMS} " 
			+ "Where {ITEM_UUID} = ?";
	private final static String SELECT_DEFERRED_ITEM_BY_KEY_UUID = "Select "
			+ "{IS_CURRENT}, {VAL_ENCODING}, {ITEM_VALUE} "
			+ "From {BLACKBOARD.DEFERRED_ITEMS} " 
			+ "Where {KEY_UUID} = ?";
	private final static String SELECT_DEFERRED_UNKNOWN_PROPERTIES_BY_KEY_UUID = "Select "
			+ "{VAL_ENCODING}, {UNKNOWN_PROPERTIES_VALUE} "
			+ "From {BLACKBOARD.DEFERRED_ITEMS} " 
			+ "Where {KEY_UUID} = ?";
	private final static String SELECT_REPLACEMENT_ITEM_BY_ITEM_ID = "Select "
			+ "{REPLACEMENT_ITEM_UUID}, {REPLACEMENT_TYPE_DBID} " 
			+ "from {BLACKBOARD.REPLACEMENT_ITEMS} " 
			+ "where {ITEM_UUID} = ?";
	
	// IsPresent checks
	private final static String IS_UNKNOWN_ITEM_PRESENT = "Select {ITEM_UUID} "
			+ "From {BLACKBOARD.UNKNOWN_ITEMS} " 
			+ "Where {KEY_UUID} = ?";
	private final static String IS_UNKNOWN_PROPERTIES_PRESENT = "Select {KEY_UUID} "
			+ "From {BLACKBOARD.UNKNOWN_PROPERTIES} " 
			+ "Where {KEY_UUID} = ?";
	/**
	 * DISTINCT folds the many stored states of one item into a single row. isPresent is true only
	 * for exactly one row, so without it an item with two or more deferred states would read as
	 * absent.
	 */
	private final static String IS_DEFERRED_ITEM_PRESENT = "Select DISTINCT {ITEM_UUID} "
			+ "From {BLACKBOARD.DEFERRED_ITEMS} " 
			+ "Where {ITEM_UUID} = ?";
	private final static String IS_DEFERRED_ITEM_STATE_PRESENT = "Select {ITEM_UUID} "
			+ "From {BLACKBOARD.DEFERRED_ITEMS} " 
			+ "Where {ITEM_UUID} = ? "
			+ "AND {KEY_UUID} = ?";
	/**
	 * IS_CURRENT = 1 marks the state flagged as current for the item.
	 */
	private final static String IS_DEFERRED_ITEM_CURRENT_PRESENT = "Select {ITEM_UUID} "
			+ "From {BLACKBOARD.DEFERRED_ITEMS} " 
			+ "Where {ITEM_UUID} = ? "
			+ "AND {IS_CURRENT} = 1";
	private final static String IS_REPLACEMENT_ITEM_PRESENT = "Select "
			+ "{REPLACEMENT_ITEM_UUID} " 
			+ "From {BLACKBOARD.REPLACEMENT_ITEMS} " 
			+ "Where {ITEM_UUID} = ?";
	/**
	 * Narrower than IS_REPLACEMENT_ITEM_PRESENT. The namespace URI and type name must also match.
	 */
	private final static String IS_REPLACEMENT_ITEM_PRESENT2 = "Select "
			+ "{REPLACEMENT_ITEM_UUID} " 
			+ "From {BLACKBOARD.REPLACEMENT_ITEMS} " 
			+ "Where {ITEM_UUID} = ? "
			+ "AND {NS_URI} = ? "
			+ "AND {TYPE_NAME} = ?";
	private final static String IS_ARBITRARY_KEY_PRESENT = "Select "
			+ "{KEY_COL} "
			+ "From {BLACKBOARD.ARBITRARY_PROPERTIES} "
			+ "Where {KEY_COL} = ?";
	private final static String IS_DELETED_ITEM_PRESENT = "Select "
			+ "{ITEM_UUID} "
			+ "From {BLACKBOARD.DELETED_ITEMS} "
			+ "Where {ITEM_UUID} = ?";
	
	/**
	 * Keeps the database provider and time service of the component's dependencies but swaps in a
	 * query rewriter built on the blackboard schema. The {BLACKBOARD.*} tables and {COLUMN} names
	 * in the queries above resolve only through that rewriter. The helper is static because it
	 * must run inside the super(...) call.
	 */
	private static MediatorDependencies getBlackboardMediatorDependencies(
			IComponentMetadataProviderManagerService cmpms) throws InternalRepositoryException {
		MediatorDependencies dependencies = cmpms.getMediatorDependencies();
		RepositoryQueryRewriter blackboardRewriter = new RepositoryQueryRewriter(
				BlackboardSchemaProvider.getSchema(cmpms));
		return new MediatorDependencies(dependencies.getDbProvider(),
				blackboardRewriter, dependencies.getTimeService());
	}

	/**
	 * Constructs the BlackboardMigrationMediatorService using the cmpms passed to it 
	 * @param cmpms - ComponentMetadataProviderManagerService
	 * @throws InternalRepositoryException
	 */
	public BlackboardMigrationMediatorService(IComponentMetadataProviderManagerService cmpms) throws InternalRepositoryException {
		// The blackboard-specific dependencies must be passed to the superclass constructor, which
		// is why they come from a static helper.
		super(getBlackboardMediatorDependencies(cmpms));
	}

	/**
	 * Stores an unknown item if its state is not present. 
	 * It throws an exception if the item state is already present.
	 * @param conn - connection to the database
	 * @param dynamicItem - marshalling wrapper for an encoded data store item 
	 * @throws TeamRepositoryException
	 */
	@Override
	public void storeUnknownItem(Connection conn, DynamicItem dynamicItem) throws TeamRepositoryException {
		// The state id is what the unknown-items table stores under KEY_UUID. A second store of
		// the same state throws instead of overwriting.
		if (isUnknownItemStatePresent(conn, dynamicItem.getStateId().getUuidValue())) {
			String pattern = Messages.getServerString(NLS_UNKNOWN_ITEM_STATE_PRESENT);
			String message = NLS.bind(pattern, dynamicItem.getStateId());
			throw new TeamRepositoryException(message);
		}
		IRowReceiver rowReceiver = getRowReciever(conn);
		IRow row = new UnknownItemInserter(dynamicItem);
		rowReceiver.receiveInsert(row);
	}
	
	/**
	 * Stores a deferred item. Throws an exception if an entry for its state id is already present.
	 * If the new item is current and a previous current state exists, the current state of 
	 * the old stored item is updated first.
	 * @param conn - connection to the database
	 * @param item - the deferred item
	 * @param isCurrent - whether the item is the current state
	 * @param unknownProperties - properties of the item that are still unknown
	 * @throws TeamRepositoryException
	 */
	@Override
	public void storeDeferredItem(Connection conn, Item item, boolean isCurrent, UnknownProperties unknownProperties) 
														throws TeamRepositoryException {
		// Throw an exception if the state is present. For a deferred item the state is not updated
		if (this.deferredItemStateExists(conn, item)) {
			String message = NLS.bind(Messages.getServerString(NLS_DEFERRED_ITEM_STATE_PRESENT), item);
			throw new TeamRepositoryException(message);
		}
		// If a current state is present transfer its current state to false
		// If the new deferred item is itself current, then it will also become the current state. 
		// If it is not then the previously current state will be preserved.
		if (isCurrent && this.isDeferredCurrentItemStatePresent(conn, item.getItemId().getUuidValue())) {
			// The existing current row is cleared through an early update before the new row is
			// inserted. This runs only when the new state is itself current and a current row
			// already exists.
			this.updateDeferredItemCurrentState(conn, item.getItemId());
		}
		// Reached only after the duplicate-state check, so no state id is inserted twice through
		// this method.
		this.storeNewDeferredItem(conn, item, isCurrent, unknownProperties);
	}
	
	private void updateDeferredItemCurrentState(Connection conn, UUID itemId) 
													throws TeamRepositoryException {
		IRowReceiver rowReceiver = getRowReciever(conn);
		IRow row = new DeferredItemUpdater(itemId.getUuidValue());
		rowReceiver.receiveEarlyUpdate(row);
	}

	/**
	 * Unlike storeDeferredItem, this inserts directly. It neither checks for an existing state nor
	 * clears an existing current flag.
	 */
	@Override
	public void storeNewDeferredItem(Connection conn, Item item, boolean isCurrent, UnknownProperties unknownProperties) 
														throws TeamRepositoryException {
		IRowReceiver rowReceiver = getRowReciever(conn);
		IRow row = new DeferredItemInserter(item, isCurrent, unknownProperties);
		rowReceiver.receiveInsert(row);
	}
	
	@Override
	public void storeDeletedItem(Connection conn, IDynamicItemHandle dynamicItemHandle) throws TeamRepositoryException {
		IRowReceiver rowReceiver = getRowReciever(conn);
		IRow row = new DeletedItemInserter(dynamicItemHandle);
		rowReceiver.receiveInsert(row);
	}
	
	/**
	 * Stores the replacement for the DynamicItemHandle in the Database if it not already present.
	 * @param conn - Connection for the Database
	 * @param dynamicItemHandle - handle of the missing dynamic item
	 * @param itemHandle - handle of the replacement
	 * @throws TeamRepositoryException
	 */
	@Override
	public void storeReplacement(Connection conn, DynamicItemHandle dynamicItemHandle, ItemHandle itemHandle) throws TeamRepositoryException {
		// The check is on the dynamic item's id alone. Any existing replacement for that id,
		// whatever its target, blocks a new one.
		if (this.isReplacementPresent(conn, dynamicItemHandle.getItemId().getUuidValue())) {
			String message = NLS.bind(Messages.getServerString(NLS_REPLACEMENT_ITEM_PRESENT), dynamicItemHandle);
			throw new TeamRepositoryException(message);
		}
		this.storeNewReplacement(conn, dynamicItemHandle, itemHandle);
	}
	
	@Override
	public void storeNewReplacement(Connection conn, DynamicItemHandle dynamicItemHandle, ItemHandle itemHandle) throws TeamRepositoryException {
		IRowReceiver rowReceiver = getRowReciever(conn);
		// The DBID stored is that of the replacement's item type, not the dynamic item's.
		int itemTypeDBId = ItemTypesToDBIDs.INSTANCE.getDBID(itemHandle.getItemType());
		IRow row = new ReplacementItemInserter(dynamicItemHandle, itemHandle, itemTypeDBId);
		rowReceiver.receiveInsert(row);
	}
	
	@Override
	public boolean isReplacementItemPresent(Connection conn, DynamicItemHandle dynamicItemHandle, ItemHandle itemHandle) throws TeamRepositoryException {
		String query = this.getQueryRewriter().rewriteQuery(IS_REPLACEMENT_ITEM_PRESENT2);
		// The array's runtime type is String[], so only strings can be stored in it even though it
		// is typed Object[]. The match uses item id, namespace URI and type name together.
		Object[] parameters = new String[]{dynamicItemHandle.getItemId().getUuidValue(), dynamicItemHandle.getNamespaceURI(), dynamicItemHandle.getTypeName()};
		PreparedStatement ps = prepareQuery(conn, query, parameters);
		ResultSet rs = null;
		try {
			rs = ps.executeQuery();
			// A null or empty result counts as "no such replacement" rather than an error.
			if (rs == null) {
				return false;				
			}
			if (!rs.next()) {
				return false;				
			}
			String replacementItemId = rs.getString(1);
			// True only when the first matching row names the given replacement's item id. A null
			// column counts as a mismatch.
			return (replacementItemId != null && replacementItemId.equals(itemHandle.getItemId().getUuidValue()));
		}
		catch (Exception e) {
			String exceptionMessage = handleException(e, query, parameters);
			throw new InternalRepositoryException(exceptionMessage, e);
		} finally {
			closeResultSet(rs);
			closePreparedStatement(ps);
		}

	}
	
	/**
	 * Stores the UnknownProperties for a missing item if it is not present 
	 * @param conn - Connection to the Database
	 * @param itemHandle - handle of the missing item
	 * @param unknownProperties - object wrapper for the properties map representing the item's attributes
	 * @throws TeamRepositoryException 
	 */
	@Override
	public void storeUnknownProperties(Connection conn, ItemHandle itemHandle, UnknownProperties unknownProperties) throws TeamRepositoryException {
		// The duplicate check is keyed on the handle's state id.
		if (this.isUnknownPropertiesPresent(conn, itemHandle.getStateId().getUuidValue())) {
			String message = NLS.bind(Messages.getServerString(NLS_UNKNOWN_PROPERTIES_PRESENT), itemHandle);
			throw new TeamRepositoryException(message);
		}
		
		IRowReceiver rowReceiver = getRowReciever(conn);
		IRow row = new UnknownPropertiesInserter(itemHandle, unknownProperties);
		rowReceiver.receiveInsert(row);
	}
	
	/**
	 * Stores the ArbitraryProperties object with the entry represented by key. If the 
	 * entry is already present it replaces it.
	 * @param conn - database connection
	 * @param key - key of the arbitrary content
	 * @param arbitraryProperties - arbitrary properties to save
	 */
	@Override
	public void storeArbitraryProperties(Connection conn, String key, ArbitraryProperties arbitraryProperties) throws TeamRepositoryException {
		IRowReceiver rowReceiver = getRowReciever(conn);
		// An existing key is updated and a new one inserted, so this method keeps a single row per
		// key.
		if (isArbitraryPropertiesPresent(conn, key)) {
			IRow row = new ArbitraryPropertiesUpdater(key, arbitraryProperties);
			rowReceiver.receiveUpdate(row);
		} else {
			IRow row = new ArbitraryPropertiesInserter(key, arbitraryProperties);
			rowReceiver.receiveInsert(row);
		}
	}
	
	@Override
	public void storeNewArbitraryProperties(Connection conn, String key, ArbitraryProperties arbitraryProperties) throws TeamRepositoryException {
		IRowReceiver rowReceiver = getRowReciever(conn);
		IRow row = new ArbitraryPropertiesInserter(key, arbitraryProperties);
		rowReceiver.receiveInsert(row);
	}

	/**
	 * Remove all the entries in the replacement items table.
	 * @param conn - database connection to use
	 * @throws TeamRepositoryException
	 */
	@Override
	public void removeAllReplacementItems(Connection conn) throws TeamRepositoryException {
		IRowReceiver rowReceiver = getRowReciever(conn);
		IRow row = new ReplacementItemRemover();
		// The remover carries no key, so every row of the replacement-items table is removed.
		rowReceiver.receiveDelete(row, 0, false);
	}
	
	/**
	 * Returns the UnknownItem represented by key from the UnknownItems table/store
	 * @param conn - Database Connection
	 * @param key - represents the UnknownItem
	 * @return - UnknownItem
	 * @throws TeamRepositoryException
	 */
	@Override
	public DynamicItem fetchUnknownItem(Connection conn, UUID key) throws TeamRepositoryException {
		String query = getQueryRewriter().rewriteQuery(SELECT_UNKNOWN_ITEM_BY_ITEM_UUID);
		Object[] parameters = new String[1];
		parameters[0] = key.getUuidValue();
		// Whatever the fetcher yields is passed through. A null result returns null, and a
		// non-null one is cast to the expected type.
		Object object = doReadObject(conn, query, parameters);
		if (object != null) return (DynamicItem)object;
		return null;
	}

	/**
	 * Returns the UnknownProperties represented by key from the UnknownProperties table/store
	 * @param conn - Database Connection
	 * @param key - represents the UnknownProperties
	 * @return - UnknownProperties
	 * @throws TeamRepositoryException
	 */
	@Override
	public UnknownProperties fetchUnknownProperties(Connection conn, UUID key) throws TeamRepositoryException {
		String query = getQueryRewriter().rewriteQuery(SELECT_UNKNOWN_PROPERTIES_BY_KEY_UUID);
		Object[] parameters = new String[1];
		parameters[0] = key.getUuidValue();
		Object object = doReadObject(conn, query, parameters);
		if (object != null) return (UnknownProperties)object;
		return null;
	}

	/**
	 * Returns the ArbitraryProperties represented by key from the ArbitraryProperties table/store
	 * @param conn - Database Connection
	 * @param key - represents the ArbitraryProperties
	 * @return - ArbitraryProperties
	 * @throws TeamRepositoryException
	 */
	@Override
	public IArbitraryProperties fetchArbitraryProperties(Connection conn, String key) throws TeamRepositoryException {
		String query = getQueryRewriter().rewriteQuery(SELECT_ARBITRARY_PROPERTIES_BY_KEY);
		Object[] parameters = new String[1];
		parameters[0] = key;
		Object object = doReadObject(conn, query, parameters);
		// The object is cast to the concrete ArbitraryProperties class although the method returns
		// the interface.
		if (object != null) return (ArbitraryProperties)object;
		return null;
	}
	
	/**
	 * Returns a list of all deferred items of type associated with itemType
	 * @param conn - connection to database
	 * @param itemType - ItemType of the deferred items being returned
	 * @return List<IItemHandle> to the deferred item metadata
	 * @throws TeamRepositoryException
	 */
	@Override
	public List<IItemHandle> fetchDeferredItemsForType(Connection conn, ItemType itemType) throws TeamRepositoryException {
		int dbid = ItemTypesToDBIDs.INSTANCE.getDBID(itemType);
		return this.doFetchDeferredItemsForType(conn, dbid);
	}
	
	// Fetches the item handles of the deferred items whose type has the given database id.
	private List<IItemHandle> doFetchDeferredItemsForType(Connection conn, int dbid) throws TeamRepositoryException {
		String query = getQueryRewriter().rewriteQuery(SELECT_ALL_DEFERRED_ITEMS_FOR_TYPE);
		// This query binds an int type DBID, so the array is Integer[] rather than String[].
		Object[] parameters = new Integer[1];
		parameters[0] = new Integer(dbid);
		// No state ids are read. The DISTINCT query yields one handle per item even when several
		// states of it are stored.
		return doReadItemHandles(conn, query, parameters, false);
	}
	
	/**
	 * Fetches all item handles of all states for a deferred item, including
	 * whether each state is the current one.
	 * @param conn - connection to database
	 * @param itemHandle - handle whose item id the fetch is based on
	 * @return List of item handles for the deferred item
	 * @throws TeamRepositoryException
	 */
	@Override
	public List<IItemHandle> fetchDeferredItemStates(Connection conn, ItemHandle itemHandle) throws TeamRepositoryException {
		String query = getQueryRewriter().rewriteQuery(SELECT_DEFERRED_ITEM_STATES);
		Object[] parameters = new String[1];
		parameters[0] = itemHandle.getItemId().getUuidValue();
		// Both flags are true because this query also returns KEY_UUID and IS_CURRENT. Each handle
		// then carries its state id and whether it is the current state.
		return doReadItemHandles(conn, query, parameters, true, true);
	}
	
	/**
	 * Fetches the ExportedItem which represents the item's data
	 * @param conn - connection to database
	 * @param itemHandle - handle representing item whose deferred state is being fetched
	 * @return ExportedItem representing data for the deferred item state
	 * @throws TeamRepositoryException
	 */
	@Override
	public ExportedItem fetchDeferredItemState(Connection conn, ItemHandle itemHandle) throws TeamRepositoryException {
		UUID stateId = itemHandle.getStateId();
		return this.doFetchDeferredItemByKey(conn, stateId.getUuidValue());
	}
	
	// Fetches an ExportedItem which represents the actual data for a deferred item state
	private ExportedItem doFetchDeferredItemByKey(Connection conn, String rawKeyId) throws InternalRepositoryException {
		String query = getQueryRewriter().rewriteQuery(SELECT_DEFERRED_ITEM_BY_KEY_UUID);
		Object[] parameters = new String[1];
		parameters[0] = rawKeyId;
		// Uses the deferred-item reader because this query's columns differ from the two-column
		// queries.
		Object object = doReadExportedItem(conn, query, parameters);
		if (object != null) return (ExportedItem)object;
		return null;
	}
	
	/**
	 * Fetches the UnknownProperties which represents missing or unresolved properties
	 * of the deferred item. It will be null if none are stored.
	 * @param conn - connection to database
	 * @param itemHandle (ItemHandle or DynamicItemHandle) for the state whose data is being fetched
	 * @return UnknownProperties object representing those properties still unknown
	 * @throws TeamRepositoryException
	 */
	@Override
	public UnknownProperties fetchDeferredUnknownProperties(Connection conn, IItemHandle itemHandle) throws TeamRepositoryException {
		UUID stateId = itemHandle.getStateId();
		return this.fetchDeferredUnknownPropertiesByKey(conn, stateId.getUuidValue());
	}
	
	// Fetch the UnknownProperties stored with the deferred item state of the given key;
	// return null if none are stored.
	private UnknownProperties fetchDeferredUnknownPropertiesByKey(Connection conn, String rawKeyId) throws InternalRepositoryException {
		String query = getQueryRewriter().rewriteQuery(SELECT_DEFERRED_UNKNOWN_PROPERTIES_BY_KEY_UUID);
		Object[] parameters = new String[1];
		parameters[0] = rawKeyId;
		// Reads from the deferred-items table, not the unknown-properties table, so only
		// properties stored with the deferred state are returned.
		Object object = doReadObject(conn, query, parameters);
		if (object != null) return (UnknownProperties)object;
		return null;
	}
	
	/**
	 * Fetches the ItemHandle of the replacement object for the DynamicItemHandle.
	 * @param conn - connection to the database
	 * @param dynamicItemHandle - handle of the item whose replacement ItemHandle to retrieve
	 * @return ItemHandle representing the replacement object; may be null if there is no replacement
	 * @throws TeamRepositoryException
	 */
	@Override
	public ItemHandle fetchReplacement(Connection conn, DynamicItemHandle dynamicItemHandle) throws TeamRepositoryException {
		UUID dynamicItemId = dynamicItemHandle.getItemId();
		return this.doFetchReplacement(conn, dynamicItemId.getUuidValue());
	}
	
	// Fetch the ItemHandle representing the replacement for the specified itemHandle;
	// return null if itemHandle has no replacement.
	private ItemHandle doFetchReplacement(Connection conn, String dynamicItemId) throws TeamRepositoryException {
		String query = getQueryRewriter().rewriteQuery(SELECT_REPLACEMENT_ITEM_BY_ITEM_ID);
		Object[] parameters = new String[1];
		parameters[0] = dynamicItemId;
		// includeStateId is false. The query returns the replacement's own UUID and type DBID, so
		// the handle built refers to the replacement, not to the dynamic item.
		List<IItemHandle> itemHandles = doReadItemHandles(conn, query, parameters, false);
		if (itemHandles == null || itemHandles.size() == 0) return null;
		// Two or more replacement rows for one item id are treated as an error rather than picking
		// one.
		if (itemHandles.size() > 1) {
			String message = NLS.bind(Messages.getServerString(NLS_MORE_THAN_ONE_REPLACEMENT_FOUND), dynamicItemId);
			throw new InternalRepositoryException(message);
		}
		return (ItemHandle)itemHandles.get(0);
	}
	
	private Object doReadObject(Connection conn, String query, Object[] parameters) throws InternalRepositoryException {
		PreparedStatement ps = prepareQuery(conn, query, parameters);
		ResultSet rs = null;
		try {
			rs = ps.executeQuery();
			return doFetchObject(conn, rs); 
		}
		catch (Exception e) {
			String message = handleException(e, query, parameters);
			throw new InternalRepositoryException(message, e);
		} finally {
			// Closing happens in finally, so it runs on both return and throw. The result set is
			// closed before its statement.
			closeResultSet(rs);
			closePreparedStatement(ps);
		}
	}	
	
	private Object doFetchObject(Connection conn, ResultSet resultSet) throws InternalRepositoryException {
		BlackboardItemFetcher itemFetcher = new BlackboardItemFetcher(eObjectMarshaller, resultSet);
		itemFetcher.execute();
		return itemFetcher.getEncodedObject();
	}

	private ExportedItem doReadExportedItem(Connection conn, String query, Object[] parameters) throws InternalRepositoryException {
		PreparedStatement ps = prepareQuery(conn, query, parameters);
		ResultSet rs = null;
		try {
			rs = ps.executeQuery();
			return doFetchExportedItem(conn, rs); 
		}
		catch (Exception e) {
			String message = handleException(e, query, parameters);
			throw new InternalRepositoryException(message, e);
		} finally {
			closeResultSet(rs);
			closePreparedStatement(ps);
		}
	}	
	
	private ExportedItem doFetchExportedItem(Connection conn, ResultSet resultSet) throws InternalRepositoryException {
		// The deferred query puts IS_CURRENT before the encoding and value columns. The other
		// readers use two-column queries with BlackboardItemFetcher.
		BlackboardItemFetcher itemFetcher = new DeferredItemFetcher(eObjectMarshaller, resultSet);
		itemFetcher.execute();
		return (ExportedItem)itemFetcher.getEncodedObject();
	}

	/**
	 * Builds the message only. The caller attaches the original exception as the cause. For a
	 * one-parameter query it reads: the localized error text, then "SQL Statement = <query>", then
	 * "  parameter[0] = <value>".
	 */
	private String handleException(Exception e, String query, Object[] parameters) {
		StringBuilder sb = new StringBuilder();
		sb.append(Messages.getServerString(NLS_ERROR_FETCHING_ITEM_VALUES)).append("\n");
		sb.append("SQL Statement = ").append(query);
		for (int i = 0; i < parameters.length; ++i) {
			Object object = parameters[i];
			sb.append("\n  parameter[").append(i).append("] = ").append(object);
		}
		return sb.toString();
	}
	
	private List<IItemHandle> doReadItemHandles(Connection conn, String query, Object[] parameters, boolean includeStateId) throws InternalRepositoryException {
		// Defaults to reading handles without the current flag.
		return doReadItemHandles(conn, query, parameters, includeStateId, false);
	}
	
	private List<IItemHandle> doReadItemHandles(Connection conn, String query, Object[] parameters, boolean includeStateId, boolean includeCurrent) throws InternalRepositoryException {
		PreparedStatement ps = prepareQuery(conn, query, parameters);
		ResultSet rs = null;
		try {
			rs = ps.executeQuery();
			// includeCurrent selects the fetcher that also reads IS_CURRENT. It must match a query
			// that selects that column.
			if (includeCurrent) return doFetchItemHandlesWithCurrent(conn, rs, includeStateId);
			return doFetchItemHandles(conn, rs, includeStateId);
		}
		catch (Exception e) {
			String message = handleException(e, query, parameters);
			throw new InternalRepositoryException(message, e);
		} finally {
			closeResultSet(rs);
			closePreparedStatement(ps);
		}
	}
	
	private List<IItemHandle> doFetchItemHandles(Connection conn, ResultSet resultSet, boolean includeStateId) throws InternalRepositoryException {
		BlackboardItemHandleFetcher itemFetcher = new BlackboardItemHandleFetcher(resultSet, includeStateId);
		itemFetcher.execute();
		return itemFetcher.getItemHandles();
	}
	
	private List<IItemHandle> doFetchItemHandlesWithCurrent(Connection conn, ResultSet resultSet, boolean includeStateId) throws InternalRepositoryException {
		BlackboardItemHandleWithCurrentFetcher itemFetcher = new BlackboardItemHandleWithCurrentFetcher(resultSet, includeStateId);
		itemFetcher.execute();
		return itemFetcher.getItemHandles();
	}

	private boolean isUnknownItemStatePresent(Connection conn, String stateId) throws InternalRepositoryException {
		String query = getQueryRewriter().rewriteQuery(IS_UNKNOWN_ITEM_PRESENT);
		Object[] parameters = new String[1];
		parameters[0] = stateId;
		return isPresent(conn, query, parameters);
	}

	@Override
	public boolean deferredItemExists(Connection conn, ItemHandle itemHandle) throws InternalRepositoryException {
		// Matches on item id only, so any stored state of the item counts.
		String query = getQueryRewriter().rewriteQuery(IS_DEFERRED_ITEM_PRESENT);
		Object[] parameters = new String[1];
		parameters[0] = itemHandle.getItemId().getUuidValue();
		return isPresent(conn, query, parameters);
	}
	
	@Override
	public boolean deferredItemStateExists(Connection conn, ItemHandle itemHandle) throws InternalRepositoryException {
		String query = getQueryRewriter().rewriteQuery(IS_DEFERRED_ITEM_STATE_PRESENT);
		Object[] parameters = new String[2];
		parameters[0] = itemHandle.getItemId().getUuidValue();
		parameters[1] = itemHandle.getStateId().getUuidValue();
		return isPresent(conn, query, parameters);
	}

	private boolean isDeferredCurrentItemStatePresent(Connection conn, String itemId) throws InternalRepositoryException {
		String query = getQueryRewriter().rewriteQuery(IS_DEFERRED_ITEM_CURRENT_PRESENT);
		Object[] parameters = new String[1];
		parameters[0] = itemId;
		return isPresent(conn, query, parameters);
	}
	
	/**
	 * Determines if there is an entry in the deleted items table for the item with
	 * UUID itemId.
	 * @param connection - connection to the database
	 * @param itemId - UUID of an item to check to see if it is deleted
	 * @return boolean - true if item is present in the store of deleted items
	 * @throws TeamRepositoryException
	 */
	@Override
	public boolean isItemDeleted(Connection connection, String itemId) throws TeamRepositoryException {
		String query = getQueryRewriter().rewriteQuery(IS_DELETED_ITEM_PRESENT);
		Object[] parameters = new String[1];
		parameters[0] = itemId;
		return isPresent(connection, query, parameters);
	}
	
	private boolean isReplacementPresent(Connection conn, String itemId) throws InternalRepositoryException {
		String query = getQueryRewriter().rewriteQuery(IS_REPLACEMENT_ITEM_PRESENT);
		Object[] parameters = new String[1];
		parameters[0] = itemId;
		return isPresent(conn, query, parameters);
	}
	
	private boolean isUnknownPropertiesPresent(Connection conn, String stateId) throws InternalRepositoryException {
		String query = getQueryRewriter().rewriteQuery(IS_UNKNOWN_PROPERTIES_PRESENT);
		Object[] parameters = new String[1];
		parameters[0] = stateId;
		return isPresent(conn, query, parameters);
	}
	
	private boolean isArbitraryPropertiesPresent(Connection conn, String key) throws InternalRepositoryException {
		String query = getQueryRewriter().rewriteQuery(IS_ARBITRARY_KEY_PRESENT);
		Object[] parameters = new String[1];
		parameters[0] = key;
		return isPresent(conn, query, parameters);
	}
	
	// True only if the query returns exactly one row
	private boolean isPresent(Connection conn, String query, Object[] parameters) throws InternalRepositoryException {
		PreparedStatement ps = prepareQuery(conn, query, parameters);
		ResultSet rs = null;
		// Every row is counted rather than stopping at the first, because the exactly-one rule
		// needs the full count.
		int numberOfRows = 0;
		try {
			rs = ps.executeQuery();
			if (rs != null) {
				while (rs.next()) {
					++numberOfRows;
				}
			}
		} catch (Exception e) {
			String exceptionMessage = handleException(e, query, parameters);
			throw new InternalRepositoryException(exceptionMessage, e);
		} finally {
			closeResultSet(rs);
			closePreparedStatement(ps);
		}
		// Exactly one matching row means present. Zero rows, or two or more, return false. For
		// example, two rows for the same key give false.
		if (numberOfRows == 1) return true;
		return false;
	}
}
