/*
 * Stores and reads items of one EMF class whose values live as serialized documents in
 * REPOSITORY.ITEM_STATES. REPOSITORY.ITEM_TYPES ties each item id to the type's database id, and
 * REPOSITORY.ITEM_CURRENTS points auditables and simple items at their current state. Read paths
 * rewrite brace-delimited SQL through the query rewriter, fetch the encoding and value columns,
 * and demarshal each value, ungzipping it when the encoding is 2. Save, update and import paths
 * build row objects such as InsertLOBRow and UpdateLOBRow and hand them to a row receiver instead
 * of running SQL themselves. Most methods branch on isAuditable, isSimpleItem and isVersionable:
 * auditable and versionable values are keyed by state id, simple items by item id, and
 * versionables get no current row.
 */
package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.marshal.MarshallingException;
import com.ibm.team.repository.common.internal.marshal.impl.EObjectMarshaller;
import com.ibm.team.repository.common.internal.util.ItemUtil;
import com.ibm.team.repository.common.model.Auditable;
import com.ibm.team.repository.common.model.AuditableHandle;
import com.ibm.team.repository.common.model.ContributorHandle;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.model.SimpleItem;
import com.ibm.team.repository.common.model.UnmanagedItem;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.IItemQueryResult;
import com.ibm.team.repository.service.internal.ItemQueryResult;
import com.ibm.team.repository.service.internal.MediatorDependencies;
import com.ibm.team.repository.service.internal.dataaccess.delete.AbstractBackgroundDeleter;
import com.ibm.team.repository.service.internal.dataaccess.delete.DocumentStatesCleanup;
import com.ibm.team.repository.service.internal.dataaccess.read2.AuditableReader;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.zip.GZIPInputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Handles all accesses for documentBacked and trivialBacked items.
 */
public final class DocumentMediatorService extends BaseMediatorService implements IDataAccessConstants, IMediatorService, IMigrationMediatorService {
    /**
     * Localized texts used as exception messages by the count, fetch and decode paths below; each
     * is looked up once, when the class loads.
     */
    static final String ERROR_FETCHING_ITEM_MSG = Messages.getServerString("DocumentMediatorService.errorFetchingStates"); //$NON-NLS-1$
    static final String ERROR_FETCHING_VALUES_MSG = Messages.getServerString("DocumentMediatorService.errorFetchingItemValues"); //$NON-NLS-1$
    static final String ERROR_FETCHING_DELETED_ITEMS_MSG = Messages.getServerString("DocumentMediatorService.errorFetchingDeletedItems"); //$NON-NLS-1$

    /**
     * PARMS and CLOSE_AND_EQ build one line per bound parameter in fetch error messages: parameter
     * 0 with value abc appends a newline followed by "  parameter[0] = abc".
     */
    static final String PARMS = "\n  parameter["; //$NON-NLS-1$
    static final String CLOSE_AND_EQ = "] = "; //$NON-NLS-1$

    static final String UNABLE_TO_READ_VALUE_ENCODING_MSG = Messages.getServerString("DocumentMediatorService.unableToReadValueEncoding"); //$NON-NLS-1$
    static final String UNABLE_TO_READ_ITEM_VLAUE_MSG = Messages.getServerString("DocumentMediatorService.unableToReadValueColumn"); //$NON-NLS-1$
    static final String UNABLE_TO_EXTRACT_STREAM_MSG = Messages.getServerString("DocumentMediatorService.unableToExtractBinaryStream"); //$NON-NLS-1$
    static final String UNABLE_TO_CREATE_DECOMPRESSOR_MSG = Messages.getServerString("DocumentMediatorService.unableToCreateDecompressorStream"); //$NON-NLS-1$
    static final String UNKNOWN_VALUE_ENCODING_MSG = Messages.getServerString("DocumentMediatorService.unknowValueEncoding"); //$NON-NLS-1$
    static final String UNABLE_TO_DEMARSHALL_ITEM_MSG = Messages.getServerString("DocumentMediatorService.unableToDemarshall"); //$NON-NLS-1$
	static final String UNABLE_TO_READ_AUDITABLE_MSG = Messages.getServerString("DocumentMediatorService.UnableToReadCurrent");	 //$NON-NLS-1$

    /**
     * Static, so one logger serves every instance; backgroundDelete writes the item's raw UUID to
     * it only when trace is enabled for that logger name.
     */
    private static Log deletionLogger = LogFactory.getLog("deletionLogger"); //$NON-NLS-1$
    /**
     * The generic mediator this service registered with in the constructor;
     * getGenericMediatorService returns it.
     */
    private GenericDocumentMediatorService genericMediator;

    // Use the following to enable or disable GZIP encoding
    private final boolean useGZIP = shouldUseGZIPCompression();

    /**
     * Constructor
     *
     * @param clazz This mediator service handles this type
     * @param genericMediator This is the GenericDocumentMediator associated with this DocumentMediatorService.
     */
    public DocumentMediatorService(MediatorDependencies dependencies, EClass clazz, GenericDocumentMediatorService genericMediator) {
        // The base class gets the dependencies and EClass first; the service then registers itself
        // with the generic mediator through addDMS before keeping the reference.
        super(dependencies, clazz);
        genericMediator.addDMS(this);
        this.genericMediator = genericMediator;
    }

    /**
     * Always returns true, so useGZIP is true and every InsertLOBRow and UpdateLOBRow built here
     * writes encoding 2 with a GZIP document; the reader still accepts encoding 1 values.
     */
    private boolean shouldUseGZIPCompression(){
        return true;
    }

    @Override
    public IGenericMediatorService getGenericMediatorService() {
        return genericMediator;
    }

    @Override
    public void delete(Connection conn, ItemHandle handle, ContributorHandle contributor)
    throws TeamRepositoryException {

        // Deletion is done entirely by baseDelete; no document-specific rows are touched on this
        // path.
        if (!baseDelete(conn, handle, contributor))
            return;

    }

    @Override
    public void backgroundDelete(Connection conn, ItemHandle anItemHandle)
    throws TeamRepositoryException {

        // The guard avoids building the trace string when trace logging is off.
        if (deletionLogger.isTraceEnabled())
            deletionLogger.trace("DocumentMediatorService backgroundDelete " + anItemHandle.getItemId().getUuidValue()); //$NON-NLS-1$

        // Remove each State row, Item Value row
        AbstractBackgroundDeleter deleter =
            new DocumentStatesCleanup(anItemHandle);
        // DocumentStatesCleanup removes the item's state and value rows through runDeleter before
        // baseBackgroundDelete does the shared cleanup for the same handle.
        super.runDeleter(conn,anItemHandle,deleter);

        super.baseBackgroundDelete(conn, anItemHandle);

    }

    @Override
    public void deleteHistory(Connection conn, AuditableHandle anAuditableHandle,
        UUID currentState)
    throws TeamRepositoryException {

        // History deletion has no document-specific step; the base class does all of it relative
        // to the given current state.
        super.baseDeleteHistory(conn,anAuditableHandle,currentState);

    }

    @Override
    public long getNumberOfItemStates(Connection conn) throws InternalRepositoryException {
        // Counts every state row of this type, so an item with three stored states adds 3;
        // getNumberOfUniqueItems counts distinct item ids, and the same item adds 1 there.
        String doc3code = "select count(*) from {REPOSITORY.ITEM_STATES S} "+ //$NON-NLS-1$
        "Join {REPOSITORY.ITEM_TYPES T} on {T.ITEM_UUID} = {S.ITEM_UUID} "+ //$NON-NLS-1$
                "where {S.ITEM_TYPE_DBID} = ?"; //$NON-NLS-1$
        return doGetNumberOfItemOrItemStates(conn,doc3code);
    }

    @Override
    public long getNumberOfUniqueItems(Connection conn) throws InternalRepositoryException {
        String doc3code = "select count(distinct {S.ITEM_UUID}) from {REPOSITORY.ITEM_STATES S} "+ //$NON-NLS-1$
        "Join {REPOSITORY.ITEM_TYPES T} on {T.ITEM_UUID} = {S.ITEM_UUID} "+ //$NON-NLS-1$
                "where {S.ITEM_TYPE_DBID} = ?"; //$NON-NLS-1$
        return doGetNumberOfItemOrItemStates(conn,doc3code);
    }

    /**
     * The single placeholder is bound to this type's database id. The COUNT value is written into
     * a one-element array because the anonymous FetchRows can only write through a captured final
     * reference. If no row comes back, the array's initial 0 is returned.
     */
    private long doGetNumberOfItemOrItemStates(Connection connection,
            String queryString) throws InternalRepositoryException {

        String query =
        getQueryRewriter().rewriteQuery(queryString);

        int[] parmTypes = new int[1];
        parmTypes[0] = 0;
        Object[] parameters = new Object[1];
        parameters[0] = getItemTypeDbId(connection);
        final long[] result = new long[1];

        FetchRows fetcher;
        try {
            fetcher = new FetchRows(connection,query, parmTypes, parameters) {

                @Override
                protected void processRow() throws InternalRepositoryException, SQLException {
                    result[0] = getLong(1);
                }
            };
        } catch (SQLException e) {
            // Only the FetchRows constructor is declared to throw SQLException here; execute runs
            // outside the try because it reports its errors as InternalRepositoryException.
            throw new InternalRepositoryException(ERROR_FETCHING_ITEM_MSG, e);
        }

        fetcher.execute();
        return result[0];

    }


    @Override
    @SuppressWarnings("unchecked")
    public List findAllItemIds(Connection conn) throws InternalRepositoryException {
        // Each fetched row is an Object[] holding the item id string. The loop below replaces
        // every row in place with a parsed UUID, so the returned raw List holds UUIDs, not rows.
        List rows =
            MediatorUtils.fetchData(conn,
                getQueryRewriter().rewriteQuery("Select {ITEM_UUID} From {REPOSITORY.ITEM_TYPES} "+ //$NON-NLS-1$
                        "Where {ITEM_TYPE_DBID} = ?"), //$NON-NLS-1$
                    new int[1],
                    new Object[] { getItemTypeDbId(conn) },
                    new int[] {1}, 0);
        ListIterator iter = rows.listIterator();
        while (iter.hasNext()) {
            Object[] row = (Object[]) iter.next();
            String rawUUID = (String)row[0];
            UUID itemId = UUID.valueOf(rawUUID);
            iter.set(itemId);
        }
        return rows;
    }
    @Override
    @SuppressWarnings("unchecked")
    public List findItemIdsModifiedBefore(Connection conn,
        Timestamp modifiedBeforeTime) throws InternalRepositoryException {

        // The bound is strict, so a state modified exactly at modifiedBeforeTime doesn't match.
        // DISTINCT collapses an item with several matching states to one id.
        String query = getQueryRewriter().rewriteQuery(
            "select distinct {S.ITEM_UUID} from {REPOSITORY.ITEM_STATES S} "+ //$NON-NLS-1$
            "Join {REPOSITORY.ITEM_TYPES T} on {T.ITEM_UUID} = {S.ITEM_UUID} "+ //$NON-NLS-1$
            "where {S.MODIFIED} < ? "+ //$NON-NLS-1$
            "AND {S.ITEM_TYPE_DBID} = ?"); //$NON-NLS-1$

        int[] types = new int[] {3, 0};
        Object[] parameters = new Object[] {modifiedBeforeTime, getItemTypeDbId(conn)};
        int[] selectTypes = new int[] {1};

        List rows =
            MediatorUtils.fetchData(conn, query, types, parameters,
                                    selectTypes, 0);

        ListIterator iter = rows.listIterator();
        while (iter.hasNext()) {
            Object[] row = (Object[]) iter.next();
            String rawUUID = (String)row[0];
            UUID itemId = UUID.valueOf(rawUUID);
            iter.set(itemId);
        }
        return rows;

    }

    @Override
    @SuppressWarnings("unchecked")
    public List findItemIdsModifiedBetween(Connection conn,
        Timestamp modifiedSinceTime, Timestamp modifiedBeforeTime)
        throws InternalRepositoryException {

        // The lower bound is exclusive and the upper bound inclusive. With bounds 10:00 and 11:00,
        // a state modified at 10:00 is skipped and one at 11:00 is included, so a timestamp falls
        // in at most one of two windows that share a boundary.
        String query = getQueryRewriter().rewriteQuery(
                "Select Distinct {S.ITEM_UUID} From {REPOSITORY.ITEM_STATES S} "+ //$NON-NLS-1$
                "Join {REPOSITORY.ITEM_TYPES T} on {T.ITEM_UUID} = {S.ITEM_UUID} "+ //$NON-NLS-1$
                "Where {S.MODIFIED} > ? And {S.MODIFIED} <= ? "+ //$NON-NLS-1$
                "AND {S.ITEM_TYPE_DBID} = ?"); //$NON-NLS-1$

        int[] types = new int[] {3, 3, 0};
        Object[] parameters = new Object[] {modifiedSinceTime, modifiedBeforeTime, getItemTypeDbId(conn)};
        int[] selectTypes = new int[] {1};

        List rows =
            MediatorUtils.fetchData(conn, query, types, parameters,
                                    selectTypes, 0);

        ListIterator iter = rows.listIterator();
        while (iter.hasNext()) {
            Object[] row = (Object[]) iter.next();
            String rawUUID = (String)row[0];
            UUID itemId = UUID.valueOf(rawUUID);
            iter.set(itemId);
        }
        return rows;
    }

    @Override
    public IItemQueryResult fetchDeletedItems(Connection connection, IItemType itemType,
            Timestamp deletedAfter, Timestamp deletedBefore)
           throws TeamRepositoryException {

        // A single output column carries the deleted item id; this shape and the provider go to
        // QueryFetchRows.
        int[] outputShape = new int[] {4};
        String query;
        int[] parmTypes;
        Object[] parameters;
        // There are three query shapes. Only deletedAfter set gives an open upper end, only
        // deletedBefore set gives an open lower end, and any other combination uses both bounds
        // inclusively, so equal bounds at 10:00 match only items deleted exactly at 10:00.
        if (deletedAfter != null && deletedBefore == null) {
           query = getQueryRewriter().rewriteQuery(
                 "Select {ITEM_UUID} From {REPOSITORY.DELETED_ITEMS} Where {ITEM_TYPE_DBID} = ? And {DELETED_WHEN} >= ?"); //$NON-NLS-1$
           parmTypes = new int[] {0, 3};
           parameters = new Object[] {getItemTypeDbId(connection), deletedAfter};
        }
        else if (deletedAfter == null && deletedBefore != null) {
           query = getQueryRewriter().rewriteQuery(
                 "Select {ITEM_UUID} From {REPOSITORY.DELETED_ITEMS} Where {ITEM_TYPE_DBID} = ? And {DELETED_WHEN} <= ?"); //$NON-NLS-1$
           parmTypes = new int[] {0, 3};
           parameters = new Object[] {getItemTypeDbId(connection), deletedBefore};
        }
        else {
           query = getQueryRewriter().rewriteQuery(
                 "Select {ITEM_UUID} From {REPOSITORY.DELETED_ITEMS} Where {ITEM_TYPE_DBID} = ? And {DELETED_WHEN} >= ? And {DELETED_WHEN} <= ?"); //$NON-NLS-1$
           parmTypes = new int[] {0, 3, 3};
           parameters = new Object[] {getItemTypeDbId(connection), deletedAfter, deletedBefore};
        }

        try {
            QueryFetchRows data = new QueryFetchRows(connection, query,
                     parmTypes, parameters, outputShape, getProvider());
            // The row fetcher is wrapped as an IItemQueryResult for the given itemType instead of
            // being read into a list here.
            IItemQueryResult result = new ItemQueryResult(data, itemType);
            return result;
        } catch (SQLException e) {
            // Only the QueryFetchRows constructor can raise SQLException here; it is rethrown as a
            // TeamRepositoryException with the deleted-items message.
            throw new TeamRepositoryException(ERROR_FETCHING_DELETED_ITEMS_MSG, e);
        }

     }

	/**
	 * Returns true only when ITEM_STATES has a row matching both the handle's item id and its
	 * state key. Neither ITEM_TYPES nor ITEM_CURRENTS is consulted, so a non-current state still
	 * counts.
	 */
	@Override
	public boolean itemStateExists(Connection connection,
            ItemHandle itemHandle) throws InternalRepositoryException {

        Object[] parameters = new Object[2];

        parameters[0] = itemHandle.getItemId().getUuidValue();
        parameters[1] = itemHandle.getStateId().getUuidValue();

        String query = "Select {A.KEY_UUID} "+ //$NON-NLS-1$
        "From {REPOSITORY.ITEM_STATES A} "+ //$NON-NLS-1$
        "Where {A.ITEM_UUID} = ? and {A.KEY_UUID} = ?"; //$NON-NLS-1$

       query = getQueryRewriter().rewriteQuery(query);

       // One-element holder that processRow fills; any matching row leaves it non-null.
       final UUID[] current = new UUID[] {null};

       FetchRows fetcher;
       try {
           fetcher = new FetchRows(connection,query, parameters) {

               @Override
               protected void processRow() throws SQLException {
                   UUID stateId = UUID.valueOf(getString(1));
                   current[0] = stateId;
               }
           };
       } catch (SQLException e) {
           throw new InternalRepositoryException(ERROR_FETCHING_ITEM_MSG, e);
       }

       fetcher.execute();

       if (current[0] != null)
           return true;
       return false;

    }

    /**
     * Fetch all states of the item specified by an itemId, in no particular order.
     *
     * For auditables, a UUID comparison is done to see which returned UUIDS
     * represent the current state and if a match is found, then it is moved to the head
     * of the list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ItemHandle[] fetchAllStates(Connection conn, final UUID itemId)
        throws InternalRepositoryException {
        // Simple items keep one value row keyed by item id, so there are no separate states to
        // list.
        if (isSimpleItem) {
            throw new InternalRepositoryException (new UnsupportedOperationException());
        }
        Object[] parameters = new Object[1];

        parameters[0] = itemId.getUuidValue();

        String query;
        final boolean includesCurrentAuditableState;

        // For auditables the ITEM_CURRENTS join brings the current state id along as column 2,
        // which is used below to put the current handle first. For other kinds the ITEM_TYPES join
        // only limits rows to items that have a type row.
        if (isAuditable) {
            query = "Select {A.KEY_UUID}, {C.STATE_UUID} "+ //$NON-NLS-1$
            "From {REPOSITORY.ITEM_STATES A} "+ //$NON-NLS-1$
            "Join {REPOSITORY.ITEM_CURRENTS C} "+ //$NON-NLS-1$
            "on {C.ITEM_UUID} = {A.ITEM_UUID} "+ //$NON-NLS-1$
            "Where {C.ITEM_UUID} = ?"; //$NON-NLS-1$
            includesCurrentAuditableState = true;
        }
        else {
            query = "Select {A.KEY_UUID} "+ //$NON-NLS-1$
            "From {REPOSITORY.ITEM_STATES A} "+ //$NON-NLS-1$
            "Join {REPOSITORY.ITEM_TYPES T} "+ //$NON-NLS-1$
            "on {T.ITEM_UUID} = {A.ITEM_UUID} "+ //$NON-NLS-1$
            "Where {A.ITEM_UUID} = ?"; //$NON-NLS-1$
            includesCurrentAuditableState = false;
        }

       query = getQueryRewriter().rewriteQuery(query);

       final UUID[] current = new UUID[] {null};
       final List<ItemHandle> handles = new ArrayList<ItemHandle>();

       FetchRows fetcher;
       try {
           fetcher = new FetchRows(conn,query, parameters) {

               @Override
               protected void processRow() throws SQLException {
                   UUID stateId = UUID.valueOf(getString(1));
                   ItemHandle itemHandle =
                       (ItemHandle) DocumentMediatorService.this.itemType.createItemHandle(itemId, stateId);
                   if (includesCurrentAuditableState) {
                       // The current state id is taken from the first row only and reused for the
                       // rows after it.
                       if (current[0] == null)
                           current[0] = UUID.valueOf(getString(2));
                       // Inserting at index 0 puts the current state first: rows s1, s2 (current),
                       // s3 yield handles s2, s1, s3.
                       if (stateId.equals(current[0]))
                           handles.add(0, itemHandle);
                       else
                           handles.add(itemHandle);
                   }
                   else
                       handles.add(itemHandle);
               }
           };
       } catch (SQLException e) {
           throw new InternalRepositoryException(ERROR_FETCHING_ITEM_MSG, e);
       }

       fetcher.execute();

       ItemHandle[] results = new ItemHandle[handles.size()];
       return handles.toArray(results);
    }

    @Override
    public Item fetchCurrent(Connection conn, UUID itemId, String[] properties)
        throws InternalRepositoryException {
        // Convenience overload that always rewrites the fetched item through the JPI mapping
        // service.
        return fetchCurrent(conn, itemId, properties, true);
    }

    @Override
    public Item fetchCurrent(Connection conn, UUID itemId, String[] properties, boolean rewrite)
        throws InternalRepositoryException {
        // Auditables need two lookups: the current state id from ITEM_CURRENTS, then the value row
        // keyed by that state id. An item with no current row returns null before any value read.
        if (isAuditable) {
            UUID[] itemIds = {itemId};
            List<String> stateIds = fetchMultipleCurrentStateIds(conn, getQueryRewriter(), itemIds);
            if (stateIds.isEmpty()) {
                return null;
            }
            String rawCurrentStateId = stateIds.get(0);
            Item result = fetchByKeyId(conn, rawCurrentStateId, properties);

            if (rewrite){
                rewriteItem(result, getJPIMappingService());
            }

            return result;
        }
        else if (isSimpleItem) {
            // Simple items have no separate current state; the key is the item id
            String rawCurrentStateId = itemId.getUuidValue();
            Item result = fetchByKeyId(conn, rawCurrentStateId, properties);

            if (rewrite){
                rewriteItem(result, getJPIMappingService());
            }

            return result;
        }
        else
            throw new InternalRepositoryException("Undefined operation for versionable types"); //$NON-NLS-1$
    }

    @Override
    public Item[] fetchMultipleCurrents(Connection conn, UUID[] itemIds,
        String[] properties) throws InternalRepositoryException {
        return fetchMultipleCurrents(conn, itemIds, properties, true);
    }

    @Override
    public Item[] fetchMultipleCurrents(Connection conn, UUID[] itemIds,
            String[] properties, boolean rewrite) throws InternalRepositoryException {

        // Returning early avoids building an IN query with an empty key list.
        if (itemIds.length == 0)
            return new Item[0];

        String[] keyIdsArray;
        if (isAuditable) {
            // The state ids aren't matched back to itemIds, so an item lacking a current row is
            // simply absent and the result can be shorter than itemIds.
            List<String> stateIds = fetchMultipleCurrentStateIds(conn, getQueryRewriter(), itemIds);
            keyIdsArray = new String[stateIds.size()];
            keyIdsArray = (String[]) stateIds.toArray(keyIdsArray);
        }
        else if (isSimpleItem) {
            // Simple items are keyed by item id, so the ids themselves go into the IN list.
            keyIdsArray = getRawValues(itemIds);
        }
        else {
            throw new InternalRepositoryException("Undefined operation for versionable types"); //$NON-NLS-1$
        }

        // The query stops at IN, and doReadItemValuesByBlocks appends the key list. The last
        // argument allows a dirty read for auditable states but not for simple items, whose single
        // value row update overwrites in place.
        List<Item> result =
            doReadItemValuesByBlocks(getDependencies(), conn,
                getQueryRewriter().rewriteQuery("Select {S.VAL_ENCODING}, {S.ITEM_VALUE} "+ //$NON-NLS-1$
                    "From {REPOSITORY.ITEM_STATES S} "+ //$NON-NLS-1$
                    "Join {REPOSITORY.ITEM_TYPES T} "+ //$NON-NLS-1$
                    "on {T.ITEM_UUID} = {S.ITEM_UUID} "+ //$NON-NLS-1$
                    "Where {S.KEY_UUID} IN "),  //$NON-NLS-1$
                keyIdsArray, properties, !isSimpleItem);

        if (rewrite){
            for (Item item : result) {
                rewriteItem(item, getJPIMappingService());
            }
        }
        return result.toArray(new Item[result.size()]);
    }

    /**
     * Maps item ids to current state ids through ITEM_CURRENTS, with QueryByBlocksFactory
     * supplying the IN list. It returns raw strings, one per row found, with no positional link to
     * the input array.
     */
    static List<String> fetchMultipleCurrentStateIds(Connection conn, RepositoryQueryRewriter rewriter, UUID[] itemIds) throws InternalRepositoryException {

        // Fetch them by item uuid
        String query = rewriter.rewriteQuery(
            "Select {C.STATE_UUID} From {REPOSITORY.ITEM_CURRENTS C} Where {C.ITEM_UUID} IN "); //$NON-NLS-1$

        Object[] itemIdValues = getRawValues(itemIds);

        final List<String> results = new ArrayList<String>();

        ResultSet rs = QueryByBlocksFactory.exec(conn, query, null, itemIdValues, null);

        FetchRows fetcher;
        try {
            fetcher = new FetchRows(rs) {

                @Override
                protected void processRow() throws SQLException {

                    String s = getString(1);
                    results.add(s);

                }

            };
            // Once FetchRows owns the result set, rs is nulled so the finally block doesn't close
            // it before execute reads it. If the constructor throws, the finally block still
            // closes it.
            rs = null;
        } finally {
            closeResultSet(rs);
        }

        fetcher.execute();
        return results;

    }

    @Override
    public Item[] fetchMultipleStates(Connection conn, IItemHandle[] stateHandles,
        String[] properties) throws InternalRepositoryException {

        // Simple items have no separate states, so fetching by state handle is refused before any
        // query runs.
        if (isSimpleItem) {
            throw new InternalRepositoryException (new UnsupportedOperationException());
        }

        if (stateHandles.length == 0)
            return new Item[0];

        // The IN list holds each handle's state id, because auditable and versionable values are
        // keyed by state.
        String[] rawStateIds = getRawValues(stateHandles);

        // Passing false means no dirty read is attempted for these state reads.
        List<Item> states = fetchMultipleByKeyId(getDependencies(), conn, rawStateIds, properties, false);

        Item[] newResult = new Item[states.size()];
        states.toArray(newResult);
        return newResult;
    }

    @Override
    public Item fetchState(Connection conn, IItemHandle handle, String[] properties)
        throws InternalRepositoryException {
        // Convenience overload that always rewrites the fetched state through the JPI mapping
        // service.
        return fetchState(conn, handle, properties, true);
    }

    @Override
    public Item fetchState(Connection conn, IItemHandle handle, String[] properties, boolean rewrite)
        throws InternalRepositoryException {

        if (isSimpleItem) {
            throw new InternalRepositoryException (new UnsupportedOperationException());
        }

        // Looks up exactly the handle's state key; when no value row exists it returns null and
        // skips the rewrite.
        Item result = fetchByKeyId(conn, handle.getStateId().getUuidValue(), properties);
        if (result == null){
            return null;
        }

        if (rewrite){
            rewriteItem(result, getJPIMappingService());
        }

        return result;
    }

    /**
     * Fetch the one specified state
     */
    protected Item fetchByKeyId(Connection conn, String rawKeyId, String[] properties) throws InternalRepositoryException {

        // Single-key form of the block query; the ITEM_TYPES join limits it to items that have a
        // type row.
        String query =
            getQueryRewriter().rewriteQuery("Select {S.VAL_ENCODING}, {S.ITEM_VALUE} "+ //$NON-NLS-1$
                "From {REPOSITORY.ITEM_STATES S} "+ //$NON-NLS-1$
                "Join {REPOSITORY.ITEM_TYPES T} "+ //$NON-NLS-1$
                "on {T.ITEM_UUID} = {S.ITEM_UUID} "+ //$NON-NLS-1$
                "Where {S.KEY_UUID} = ?"); //$NON-NLS-1$

        final String[] parameters = new String[] {rawKeyId};

        // With false, no third column is read, and the properties array plays no part in decoding.
        List<Item> result = doReadItemValues(conn, query, parameters, properties, false);

        // Only the first decoded value is returned; no matching row yields null.
        if (result.isEmpty()) {
            return null;
        }
        return result.get(0);

    }


    /**
     * Static, so it needs only MediatorDependencies and a connection. The flag decides whether
     * doReadItemValuesByBlocks may try a dirty read.
     */
    static List<Item> fetchMultipleByKeyId(MediatorDependencies dependencies, Connection conn, String[] rawKeyIds, String[] properties, boolean fetchingOnlyImmutableStates)
    throws InternalRepositoryException {

        List<Item> result = doReadItemValuesByBlocks(dependencies,
            conn, dependencies.getQueryRewriter().rewriteQuery("Select {S.VAL_ENCODING}, {S.ITEM_VALUE} "+ //$NON-NLS-1$
                "From {REPOSITORY.ITEM_STATES S} "+ //$NON-NLS-1$
                "Join {REPOSITORY.ITEM_TYPES T} "+ //$NON-NLS-1$
                "on {T.ITEM_UUID} = {S.ITEM_UUID} "+ //$NON-NLS-1$
                "Where {S.KEY_UUID} IN "), //$NON-NLS-1$
            rawKeyIds, properties, fetchingOnlyImmutableStates);

        return result;
    }

    /**
     * Fetch all states modified before the specified Timestamp; for auditables the
     * current state, if among them, is put first.
     */
    @Override
    @SuppressWarnings("unchecked")
    public List fetchModifiedStatesBefore(Connection conn, UUID itemId, Timestamp modifiedBeforeTime)
        throws InternalRepositoryException {
        // Simple items have no per-state history to filter, so the call is refused.
        if (isSimpleItem) {
            throw new UnsupportedOperationException();
        }

        // Abstract classes are refused as well, before any query runs.
        if (clazz.isAbstract())
            throw new UnsupportedOperationException();

        List modifiedStateHandles =
            new ArrayList();

        if(isAuditable) {

            // Each row carries the item's current state id in column 2; a state equal to it is
            // moved to index 0, so the current state comes first if it was modified before the
            // cutoff.
            List rows =
                MediatorUtils.fetchData(conn,
                    getQueryRewriter().rewriteQuery("Select {A.KEY_UUID}, {C.STATE_UUID} "+ //$NON-NLS-1$
                            "From {REPOSITORY.ITEM_STATES A} "+ //$NON-NLS-1$
                            "Join {REPOSITORY.ITEM_CURRENTS C} "+ //$NON-NLS-1$
                            "on {C.ITEM_UUID} = {A.ITEM_UUID} "+ //$NON-NLS-1$
                            "Where {C.ITEM_UUID} = ? And {A.MODIFIED} < ?"), //$NON-NLS-1$
                    new int[] {4, 3},
                    new Object[] {itemId, modifiedBeforeTime},
                    new int[] {1, 2}, 0 );

            Iterator iter = rows.iterator();
            while (iter.hasNext()) {
                Object[] row = (Object[]) iter.next();
                UUID stateId = UUID.valueOf((String)row[0]);
                IItemHandle itemHandle = itemType.createItemHandle(itemId, stateId);
                UUID currentStateId = UUID.valueOf((String)row[1]);
                if (currentStateId.equals(stateId))
                    modifiedStateHandles.add(0, itemHandle);
                else
                    modifiedStateHandles.add(itemHandle);
            }
        }
        else {
            // Non-auditables read only the state key and keep the order in which rows arrive.
            List rows =
                MediatorUtils.fetchData(conn,
                    getQueryRewriter().rewriteQuery("Select {S.KEY_UUID} "+ //$NON-NLS-1$
                            "From {REPOSITORY.ITEM_STATES S} "+ //$NON-NLS-1$
                            "Join {REPOSITORY.ITEM_TYPES T} "+ //$NON-NLS-1$
                            "on {T.ITEM_UUID} = {S.ITEM_UUID} "+ //$NON-NLS-1$
                            "Where {S.ITEM_UUID} = ? And {S.MODIFIED} < ?"), //$NON-NLS-1$
                    new int[] {4, 3},
                    new Object[] {itemId, modifiedBeforeTime},
                    new int[] {1}, 0 );

            Iterator iter = rows.iterator();
            while (iter.hasNext()) {
                Object[] row = (Object[]) iter.next();
                UUID stateId = UUID.valueOf((String)row[0]);
                IItemHandle itemHandle = itemType.createItemHandle(itemId, stateId);
                modifiedStateHandles.add(itemHandle);
            }
        }

        return modifiedStateHandles;
    }

    /**
     * Fetch all states modified between two Timestamps; for auditables the
     * current state, if among them, is put first.
     */
    @Override
    @SuppressWarnings("unchecked")
    public List fetchModifiedStates(Connection conn, UUID itemId, Timestamp modifiedSinceTime, Timestamp modifiedBeforeTime)
        throws InternalRepositoryException {
        if (isSimpleItem) {
            throw new UnsupportedOperationException();
        }

        if (clazz.isAbstract())
            throw new UnsupportedOperationException();

        List modifiedStateHandles =
            new ArrayList();

        if(isAuditable) {
            // Uses the same window as findItemIdsModifiedBetween: modified after modifiedSinceTime
            // and at or before modifiedBeforeTime. The current state, if it falls in the window,
            // moves to index 0.
            List rows =
                MediatorUtils.fetchData(conn,
                    getQueryRewriter().rewriteQuery("Select {S.KEY_UUID}, {C.STATE_UUID} "+ //$NON-NLS-1$
                            "From {REPOSITORY.ITEM_STATES S} "+ //$NON-NLS-1$
                            "Join {REPOSITORY.ITEM_CURRENTS C} "+ //$NON-NLS-1$
                            "On {S.ITEM_UUID} = {C.ITEM_UUID} "+ //$NON-NLS-1$
                            "Where {S.ITEM_UUID} = ? And {S.MODIFIED} > ? And {S.MODIFIED} <= ?"), //$NON-NLS-1$
                    new int[] {4, 3, 3},
                    new Object[] {itemId, modifiedSinceTime, modifiedBeforeTime},
                    new int[] {1, 2}, 0 );

            Iterator iter = rows.iterator();
            while (iter.hasNext()) {
                Object[] row = (Object[]) iter.next();
                UUID stateId = UUID.valueOf((String)row[0]);
                IItemHandle itemHandle = itemType.createItemHandle(itemId, stateId);
                UUID currentStateId = UUID.valueOf((String)row[1]);
                if (currentStateId.equals(stateId))
                    modifiedStateHandles.add(0, itemHandle);
                else
                    modifiedStateHandles.add(itemHandle);
            }

        }
        else {
            List rows =
                MediatorUtils.fetchData(conn,
                    getQueryRewriter().rewriteQuery("Select {S.KEY_UUID} "+ //$NON-NLS-1$
                            "From {REPOSITORY.ITEM_STATES S} "+ //$NON-NLS-1$
                            "Join {REPOSITORY.ITEM_TYPES T} "+ //$NON-NLS-1$
                            "on {T.ITEM_UUID} = {S.ITEM_UUID} "+ //$NON-NLS-1$
                            "Where {S.ITEM_UUID} = ? And {S.MODIFIED} > ? And {S.MODIFIED} <= ?"), //$NON-NLS-1$
                    new int[] {4, 3, 3},
                    new Object[] {itemId, modifiedSinceTime, modifiedBeforeTime},
                    new int[] {1}, 0 );

            Iterator iter = rows.iterator();
            while (iter.hasNext()) {
                Object[] row = (Object[]) iter.next();
                UUID stateId = UUID.valueOf((String)row[0]);
                IItemHandle itemHandle = itemType.createItemHandle(itemId, stateId);
                modifiedStateHandles.add(itemHandle);
            }
        }

        return modifiedStateHandles;
    }

    /**
     * Find ids of items that have been deleted.
     */
    @Override
    @SuppressWarnings("unchecked")
    public List findDeletedItemIds(Connection conn, Timestamp modifiedSinceTime, Timestamp modifiedBeforeTime)
        throws InternalRepositoryException {

        // Both bounds are inclusive here, unlike findItemIdsModifiedBetween, so an item deleted
        // exactly at modifiedSinceTime is included.
        String query = getQueryRewriter().rewriteQuery(
                "Select {ITEM_UUID} From {REPOSITORY.DELETED_ITEMS} Where {ITEM_TYPE_DBID} = ? And {DELETED_WHEN} >= ? And {DELETED_WHEN} <= ?"); //$NON-NLS-1$

        int[] types = new int[] {0, 3, 3};
        Object[] parameters = new Object[] {getItemTypeDbId(conn), modifiedSinceTime, modifiedBeforeTime};
        int[] selectTypes = new int[] {1};

        List rows =
            MediatorUtils.fetchData(conn, query, types, parameters,
                                    selectTypes, 0);

        // Unlike the finders above, the UUIDs go into a new list sized to the row count instead of
        // replacing the rows in place.
        List itemIds = new ArrayList(rows.size());
        Iterator iter = rows.iterator();
        while (iter.hasNext()) {
            Object[] row = (Object[]) iter.next();
            UUID itemId = UUID.valueOf((String)row[0]);
            itemIds.add(itemId);
        }
        return itemIds;
    }

    /**
     * Fetch the item values from the selected result rows.  Do it from memory so
     * the result set can be closed.  Properties are ignored for Document-backed
     * and TrivialBacked items.
     */
    protected List<Item> doReadItemValues(Connection conn, String query, Object[] parameters, String[] properties,
        boolean includesCurrentAuditableState) throws InternalRepositoryException {

        List<Item> result =
            doReadItemValues(conn, query, parameters, includesCurrentAuditableState);

        return result;
    }

    protected List<Item> doReadItemValues(Connection conn, String query, Object[] parameters, boolean includesCurrentAuditableState)
        throws InternalRepositoryException {
        // The statement is prepared before the try so the finally block can close it; the result
        // set is closed first, then the statement.
        PreparedStatement ps = prepareQuery(conn, query, parameters);

        ResultSet rs = null;
        try {
            rs = ps.executeQuery();
            return doFetchItemValues(getDependencies(), conn, rs, includesCurrentAuditableState);
        }
        catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append(ERROR_FETCHING_VALUES_MSG).append("\n  statement = ").append(query); //$NON-NLS-1$
            for (int i = 0; i < parameters.length; i++) {
                Object object = parameters[i];
                sb.append(PARMS).append(i).append(CLOSE_AND_EQ).append(object);
            }
            throw new InternalRepositoryException(sb.toString(), e);
        }
        finally {
            closeResultSet(rs);
            closePreparedStatement(ps);
        }
    }

    /**
     * Read the values of the Items represented by the UUID's in the parameters list.
     * Properties are ignored for Doc3 and XML-backed items.
     *
     * @param conn a valid DBConnection
     * @param query String containing the select statement and where clause preceding
     * the in-list that represents the parameters to be counted
     * @param parameters String[] containing the rawValues of the keys to the items to be read
     * @param properties properties to return
     */
    protected static List<Item> doReadItemValuesByBlocks(MediatorDependencies dependencies, Connection conn, String query,
            Object[] parameters, String[] properties, boolean fetchingOnlyImmutableStates)
                throws InternalRepositoryException {

        // This overload passes an empty suffix, so nothing follows the appended IN list.
        List<Item> result = doReadItemValuesByBlocks(dependencies, conn, query, parameters, "", fetchingOnlyImmutableStates); //$NON-NLS-1$

        return result;
    }

    /**
     * Read the values of the Items represented by the UUID's in the parameters list.
     * Properties are ignored for Doc3 and XML-backed items.
     *
     * @param conn a valid DBConnection
     * @param queryBeforeParams String containing the select statement and where clause preceding
     * the in-list that represents the parameters to be counted
     * @param parameters Object[] containing the rawValues of the keys to the items to be read. There
     * can be no nulls in this array
     * @param queryAfterParams String containing anything that has to be appended to the query after the parameters have
     * been appended to the query.
     */
    protected static List<Item> doReadItemValuesByBlocks
        (MediatorDependencies dependencies,
                Connection conn, String queryBeforeParams,
                Object[] parameters, String queryAfterParams,
                boolean fetchingOnlyImmutableStates)
            throws InternalRepositoryException {

        // A dirty read is considered only for immutable states and only when the provider allows
        // it on this connection. startDirtyRead may still decline, leaving useDirtyRead false so
        // endDirtyRead is skipped.
        boolean useDirtyRead =
            fetchingOnlyImmutableStates && canEnterDirtyReadMode(dependencies.getDbProvider(), conn);
        List<Item> items = null;

        try {
            if (useDirtyRead) {
                useDirtyRead = startDirtyRead(dependencies.getDbProvider(), conn);
            }

            // QueryByBlocksFactory places the parameters as the IN list between the prefix and the
            // suffix.
            ResultSet rs = QueryByBlocksFactory.exec(conn, queryBeforeParams, null, parameters, queryAfterParams);

            try {
                items = doFetchItemValues(dependencies, conn, rs, false);
                // Closing here and nulling rs means the inner finally closes the result set only
                // when decoding failed.
                rs.close();
                rs = null;
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder();
                sb.append(ERROR_FETCHING_VALUES_MSG).append("\n  statement = ").append(queryBeforeParams) //$NON-NLS-1$
                                  .append("\n  statement suffix =").append(queryAfterParams); //$NON-NLS-1$
                for (int i = 0; i < parameters.length; i++) {
                    Object object = parameters[i];
                    sb.append(PARMS).append(i).append(CLOSE_AND_EQ).append(object);
                }
                throw new InternalRepositoryException(sb.toString(), e);
            }
            finally {
                closeResultSet(rs);
            }
        }
        finally {
            // The outer finally ends dirty-read mode even when the query or the decoding throws,
            // so the connection isn't left in that mode.
            if (useDirtyRead) {
                endDirtyRead(dependencies.getDbProvider(),  conn);
            }
        }
        return items;
    }

    /**
     * Iterate over the rows and turn each returned value into an Item
     */
    private static List<Item> doFetchItemValues(final MediatorDependencies dependencies, Connection conn, ResultSet resultSet, final boolean includesCurrentAuditableState)
        throws InternalRepositoryException {

        // The shared marshaller is cast to EObjectMarshaller to reach its stream demarshalling
        // method.
        final EObjectMarshaller marshaller = (EObjectMarshaller) eObjectMarshaller;

        final ArrayList<Item> list = new ArrayList<Item>();

        // Columns are positional: 1 is the encoding, 2 is the value blob, and 3 is the current
        // state id, read only when includesCurrentAuditableState is true. Every call in this class
        // passes false.
        FetchRows fetcher = new FetchRows(resultSet) {

            @Override
            protected void processRow() throws InternalRepositoryException {

                // Note: if encoding stored as a letter char, will want to use getString(),
                // If encoding stored as an int, will want to use getInt()

                int encoding = -1;

                InputStream inputStream = null;
                InputStream rawStream = null;

                try {
                    // The encoding is read with getInt, so the column must hold a number, not a
                    // letter.
                    encoding = getInt(1);
                } catch (SQLException e) {
                    throw new InternalRepositoryException(UNABLE_TO_READ_VALUE_ENCODING_MSG, e);
                }

                try {
                    rawStream = getBinaryStream(2);
                } catch (SQLException e) {
                    throw new InternalRepositoryException(UNABLE_TO_READ_ITEM_VLAUE_MSG, e);
                }

                // 1 = plain XML, 2 = GZIP-compressed
                if (encoding == 1) {
                    inputStream = rawStream;
                }
                else if (encoding == 2) {
                    try {
                        // Uses a decompressor with an 8192-byte buffer; the GZIPInputStream
                        // constructor reads the GZIP header, so a value that isn't GZIP data fails
                        // here with IOException.
                        inputStream = new GZIPInputStream(rawStream, 8192);
                    } catch (IOException e) {
                        throw new InternalRepositoryException(UNABLE_TO_CREATE_DECOMPRESSOR_MSG, e);
                    }
                }
                else {
                    // Any other code, such as 3, throws with the code bound into the message, and
                    // no item is added for the row.
                    throw new InternalRepositoryException(NLS.bind(UNKNOWN_VALUE_ENCODING_MSG, Integer.valueOf(encoding)));
                }

                Object demarshalled = null;
                try {
                    // Values are decoded as UTF-8 into an Item; a MarshallingException is reported
                    // together with the encoding that was used.
                    demarshalled = marshaller.demarshalInputStreamToObject(inputStream, DocumentMediatorService.UTF8);
                } catch (MarshallingException e) {
                    throw new InternalRepositoryException(NLS.bind(UNABLE_TO_DEMARSHALL_ITEM_MSG, Integer.valueOf(encoding)), e);
                }

                Item item = (Item)demarshalled;

                EObject eObject = (EObject)item.getAdapter(EObject.class);

                // Makes unset persistent features explicit: a many-valued one becomes an empty
                // list and a single-valued one gets its model default.
                fillInDefaultValues(eObject);

                if (includesCurrentAuditableState) {
                    String rawCurrentState;
                    try {
                        rawCurrentState = getString(3);
                    } catch (SQLException e) {
                        throw new InternalRepositoryException(UNABLE_TO_READ_AUDITABLE_MSG, e);
                    }
                    UUID currentStateId = UUID.valueOf(rawCurrentState);
                    // The state adapter records 1 when this state is the item's current state and
                    // 0 otherwise.
                    boolean isCurrentState = item.getStateId().equals(currentStateId);
                    AuditableReader.addAuditableStateAdapter((Auditable) item, isCurrentState ? 1 : 0);
                }

                list.add(item);
            }

            // Only features that are unset and that ItemUtil reports as persistent are touched;
            // every other feature keeps its value.
            private void fillInDefaultValues(EObject eObject) {
                EClass eClass = eObject.eClass();
                for (EStructuralFeature feature : eClass.getEAllStructuralFeatures()) {
                    if (!eObject.eIsSet(feature) &&
                            ItemUtil.isPersistent(eClass, feature)) {
                        if (feature.isMany())
                            eObject.eSet(feature, Collections.EMPTY_LIST);
                        else
                            eObject.eSet(feature, feature.getDefaultValue());
                    }
                }
            }
        };

        fetcher.execute();
        return list;
    }


    /**
     * Raw item id strings in input order, used for IN lists keyed by item id.
     */
    private static String[] getRawValues(UUID[] uuids) {
        String[] output = new String[uuids.length];
        for (int i = 0; i < uuids.length; i++) {
            UUID uuid = uuids[i];
            output[i] = uuid.getUuidValue();
        }
        return output;
    }


    /**
     * Takes each handle's state id, not its item id, to match the state-keyed value rows.
     */
    private static String[] getRawValues(IItemHandle[] stateHandles) {
        String[] output = new String[stateHandles.length];
        for (int i = 0; i < stateHandles.length; i++) {
            IItemHandle handle = stateHandles[i];
            output[i] = handle.getStateId().getUuidValue();
        }
        return output;
    }


    @Override
    public void update(Connection conn, Item currentState, Item ... newStates)
            throws TeamRepositoryException {
        // Rows are handed to the receiver; nothing is executed directly in this method.
        IRowReceiver rowReceiver = getRowReciever(conn);
        if (isAuditable) {
            // Each new state is inserted as its own value row keyed by its state id. Only after
            // the last one is the current pointer moved from currentState's id to that state.
            // States a, b, c queue three inserts and point the item at c; an empty array queues
            // nothing.
            int limit = newStates.length - 1;
            for (int i = 0; i <= limit; i++) {
                final Auditable auditable = (Auditable) newStates[i];
                IRow row = new InsertLOBRow(auditable, auditable.getStateId(), getItemTypeDbIdInt(conn), useGZIP);
                rowReceiver.receiveInsert(row);
                if (i == limit) {
                    row = new UpdateItemCurrentRow(currentState.getStateId(), auditable);
                    rowReceiver.receiveEarlyUpdate(row);
                }
            }
        }
        else {
            if (isSimpleItem) {
                // A simple item has one value row, so exactly one new state is accepted.
                if (newStates.length != 1)
                    throw new InternalRepositoryException(NLS
                            .bind("Must pass in exactly 1 new SimpleItem state, not {0}", Integer.valueOf(newStates.length))); //$NON-NLS-1$
                SimpleItem newState = (SimpleItem)newStates[0];
                // The current row moves from the old state id to the new state, and the single
                // value row keyed by item id is overwritten rather than inserted.
                IRow row = new UpdateItemCurrentRow(currentState.getStateId(), newState);
                rowReceiver.receiveEarlyUpdate(row);
                row = new UpdateLOBRow(newState, newState.getItemId(), useGZIP);
                rowReceiver.receiveInsert(row);
            }
            else
                throw new TeamRepositoryException(new UnsupportedOperationException("update of Versionable")); //$NON-NLS-1$
        }
    }

    @Override
    public void updateState(Connection conn, Item oldItem,
            Item newItem, boolean isCurrent) throws TeamRepositoryException {
        IRowReceiver rowReceiver = getRowReciever(conn);

        if (newItem == null)
            throw new InternalRepositoryException("Must pass in non-null item"); //$NON-NLS-1$

        UUID keyUUID;
        // Auditable and versionable values are keyed by state id and all other items by item id,
        // the same keys saveNew uses when inserting.
        if (isVersionable || isAuditable)
            keyUUID = newItem.getStateId();
        else
            keyUUID = newItem.getItemId();

        // The value row for that key is overwritten in place; no new state row and no
        // current-pointer change are queued.
        IRow row = new UpdateLOBRow(newItem, keyUUID, useGZIP);
        rowReceiver.receiveUpdate(row);
    }

    @Override
    public void save(Connection conn, Item anItem) throws TeamRepositoryException {
    	
        // A versionable item that doesn't exist yet is saved as a new item
        if (isVersionable && !itemExistsPreSave(conn, anItem)) {
            saveNew(conn, anItem);
        }
        else {
            IRowReceiver rowReceiver = getRowReciever(conn);
    
            if (isAuditable){
                Auditable auditable = (Auditable) anItem;
                UUID keyUUID = auditable.getStateId();
    
                // For an existing auditable, the current row is pointed at the new state and a
                // value row is inserted under the new state id, so earlier states remain stored.
                IRow row = new UpdateItemCurrentRow(auditable);
                rowReceiver.receiveEarlyUpdate(row);
    
                row = new InsertLOBRow(anItem, keyUUID, getItemTypeDbIdInt(conn), useGZIP);
                rowReceiver.receiveInsert(row);
            }
            else if (isVersionable) {
                // An existing versionable only gains a value row, since versionables have no
                // current row to move.
                UnmanagedItem unmanaged = (UnmanagedItem)anItem;
                UUID keyUUID = unmanaged.getStateId();
    
                IRow row = new InsertLOBRow(anItem, keyUUID, getItemTypeDbIdInt(conn), useGZIP);
                rowReceiver.receiveInsert(row);
            }
            else if (isSimpleItem)
                throw new TeamRepositoryException(new UnsupportedOperationException("save of SimpleItem; must update instead")); //$NON-NLS-1$
            else{
                // Any other kind of class is unsupported, and the class is named in the exception.
                throw new UnsupportedOperationException(clazz.toString());
            }
        }
    }

    @Override
    public void saveNew(Connection conn, Item anItem) throws TeamRepositoryException {
        IRowReceiver rowReceiver = getRowReciever(conn);

        // Queues the type row, then the current row (skipped for versionables), then the value
        // row. Simple items key the value row by item id, which is why fetchCurrent and update use
        // the item id for them.
        IRow row = new InsertItemTypeRow(anItem, getItemTypeDbIdInt(conn));
        rowReceiver.receiveInsert(row);

        if (!isVersionable) {
            row = new InsertItemCurrentRow(anItem);
            rowReceiver.receiveInsert(row);
        }

        UUID keyUUID;
        if (isVersionable || isAuditable)
            keyUUID = anItem.getStateId();
        else
            keyUUID = anItem.getItemId();

        row = new InsertLOBRow(anItem, keyUUID, getItemTypeDbIdInt(conn), useGZIP);
        rowReceiver.receiveInsert(row);
    }

    @Override
    public void saveNew(Connection conn, List<Item> statesOfNewItem) throws TeamRepositoryException {
        // A simple item has exactly one value row, so a list of any other size is refused before
        // anything is queued.
        int size = statesOfNewItem.size();
        if (isSimpleItem && size != 1)
            throw new InternalRepositoryException(NLS
                    .bind("Must pass in exactly 1 new {0} state, not {1}", itemType.getName(), Integer.valueOf(size))); //$NON-NLS-1$

        IRowReceiver rowReceiver = getRowReciever(conn);

        Item anItem = null;
        for (int i = 0; i < size; i++) {
            anItem = (Item)statesOfNewItem.get(i);
            IItemType type = anItem.getItemType();
            // Each state must have exactly this service's item type; the message shows the
            // expected type, the actual type and the item.
            if (!itemType.equals(type)) {
                throw new InternalRepositoryException
                (NLS.bind(
                        "Item type of \"{2}\" was wrong.  The expected type was \"{0}\" but the actual type was \"{1}\".", itemType, new Object[] {type, anItem})); //$NON-NLS-1$
            }


            UUID keyUUID;
            // Simple items key their value row by item id; every other kind keys it by state id.
            if (isSimpleItem)
                keyUUID = anItem.getItemId();
            else
                keyUUID = anItem.getStateId();
            IRow row = new InsertLOBRow(anItem, keyUUID, getItemTypeDbIdInt(conn), useGZIP);
            rowReceiver.receiveInsert(row);
        }

        // The type row and current row are built from anItem, which after the loop is the last
        // state in the list, so the list order decides which state they describe.
        IRow row = new InsertItemTypeRow(anItem, getItemTypeDbIdInt(conn));
        rowReceiver.receiveInsert(row);

        if (!isVersionable) {
            row = new InsertItemCurrentRow(anItem);
            rowReceiver.receiveInsert(row);
        }
    }

    @Override
    public void importItem(Connection conn, Item item, ItemImportStatus itemStatus) throws TeamRepositoryException {
        IRowReceiver rowReceiver = getRowReciever(conn);
        boolean itemExists = super.itemExistsPreImport(conn, item, itemStatus);

        if (!itemExists) {
            // Non-auditables take the standard saveNew path when the item is new.
            if (!isAuditable) {
                saveNew(conn, item); // Non-auditable use the standard saveNew() method
                return;
            }
            // A new auditable gets its type row and value row here but no current row, so
            // importAuditableCurrent can later insert one without deleting anything.
            final Auditable auditable = (Auditable) item;
            final int dbId = getItemTypeDbIdInt(conn);
            IRow row = new InsertItemTypeRow(auditable, dbId);
            rowReceiver.receiveInsert(row);
            row = new InsertLOBRow(auditable, auditable.getStateId(), dbId, useGZIP);
            rowReceiver.receiveInsert(row);
        }
        else if (isSimpleItem) {
            SimpleItem s = (SimpleItem)item;
            // For an existing simple item, the current row is deleted and inserted again, and the
            // single value row is overwritten in place by item id.
            IRow row = new DeleteItemRows(s, "REPOSITORY.ITEM_CURRENTS", "ITEM_UUID"); //$NON-NLS-1$ //$NON-NLS-2$
            rowReceiver.receiveDelete(row, 0, true);
            row = new InsertItemCurrentRow(s);
            rowReceiver.receiveInsert(row);
            row = new UpdateLOBRow(s, s.getItemId(), useGZIP);
            rowReceiver.receiveUpdate(row);
        }
        else {
            // Existing auditables and versionables gain one more value row keyed by state id; the
            // current row is left unchanged.
            IRow row = new InsertLOBRow(item, item.getStateId(), getItemTypeDbIdInt(conn), useGZIP);
            rowReceiver.receiveInsert(row);
        }

    }

    /**
     * Import an Auditable whose state does not exist yet in the database and which is the current
     * state of the item.
     *
     * @param auditable item to save
     */
    @Override
    public void importAuditableCurrent(Connection conn, Auditable auditable, ItemImportStatus itemStatus) throws TeamRepositoryException {
        // A new item goes through saveNew, which writes its type, current and value rows together.
        boolean itemExists = super.itemExistsPreImport(conn, auditable, itemStatus);

        if (!itemExists) {
            saveNew(conn, auditable);
            return;
        }

        IRowReceiver rowReceiver = getRowReciever(conn);
        // For an existing item, a current row is inserted without deleting one first; this fits an
        // item with no current row yet, as importItem leaves new auditables.
        IRow row = new InsertItemCurrentRow(auditable);
        rowReceiver.receiveInsert(row);
        row = new InsertLOBRow(auditable, auditable.getStateId(), getItemTypeDbIdInt(conn), useGZIP);
        rowReceiver.receiveInsert(row);
    }

    /**
     * Import a new Auditable whose state does not exist yet in the database and which is the current
     * state of the item.  The item already exists.
     *
     * @param auditable item to save
     */
    @Override
    public void importNewAuditableCurrent(Connection conn, Auditable auditable, ItemImportStatus itemStatus) throws TeamRepositoryException {
        boolean itemExists = super.itemExistsPreImport(conn, auditable, itemStatus);

        if (!itemExists) {
            saveNew(conn, auditable);
            return;
        }

        IRowReceiver rowReceiver = getRowReciever(conn);
        // Unlike importAuditableCurrent, the existing current row is deleted before the new one is
        // inserted, which replaces the item's current pointer.
        IRow row = new DeleteItemRows(auditable, "REPOSITORY.ITEM_CURRENTS", "ITEM_UUID"); //$NON-NLS-1$ //$NON-NLS-2$
        rowReceiver.receiveDelete(row, 0, true);
        row = new InsertItemCurrentRow(auditable);
        rowReceiver.receiveInsert(row);
        row = new InsertLOBRow(auditable, auditable.getStateId(), getItemTypeDbIdInt(conn), useGZIP);
        rowReceiver.receiveInsert(row);
    }

    /**
     * Inserts one ITEM_STATES row: item id, key (state id or item id, chosen by the caller),
     * modified time, type database id, encoding and serialized value.
     */
    private static class InsertLOBRow extends AbstractRow {

        private final Item itemToSave;
        private final UUID keyUUID;
        private final int itemTypeDbId;
        private final boolean useGZIP;

        private final String INSERT_SQL =
            "Insert Into {REPOSITORY.ITEM_STATES} ({ITEM_UUID}, {KEY_UUID}, {MODIFIED}, {ITEM_TYPE_DBID}, {VAL_ENCODING}, {ITEM_VALUE}) VALUES (?, ?, ?, ?, ?, ?)"; //$NON-NLS-1$

        public InsertLOBRow(Item itemToSave, UUID keyUUID, int itemTypeDbId, boolean useGZIP) {
            super(itemToSave);
            this.itemToSave = itemToSave;
            this.keyUUID = keyUUID;
            this.itemTypeDbId = itemTypeDbId;
            this.useGZIP = useGZIP;
        }

        @Override
        public String getSQL() {
            return INSERT_SQL;
        }

        @Override
        public void setParameters(PreparedStatement ps) throws InternalRepositoryException {

            setUUID(ps, "ITEM_UUID", 1, itemToSave.getItemId()); //$NON-NLS-1$
            setUUID(ps, "KEY_UUID", 2, keyUUID); //$NON-NLS-1$
            setTimestamp(ps, "MODIFIED", 3, itemToSave.getModified()); //$NON-NLS-1$

            setInt(ps, "ITEM_TYPE_DBID", 4, itemTypeDbId); //$NON-NLS-1$

            // The encoding column tells doFetchItemValues how to read the value back: 2 goes with
            // a GZIP document and 1 with a plain one.
            if (useGZIP) {
                setInt(ps, "VAL_ENCODING", 5, 2); //$NON-NLS-1$
                setDocumentGZIP(ps, "ITEM_VALUE", 6, itemToSave); //$NON-NLS-1$
            }
            else {
                setInt(ps, "VAL_ENCODING", 5, 1); //$NON-NLS-1$
                setDocument(ps, "ITEM_VALUE", 6, itemToSave); //$NON-NLS-1$
            }

        }

        /* (non-Javadoc)
         * @see com.ibm.team.repository.service.internal.dataaccess.AbstractRow#needsRewrite()
         */
        @Override
        public boolean needsRewrite() {
            // Returns true so the braced table and column names go through the same rewriting that
            // the read queries apply.
            return true;
        }




    }

    /**
     * Overwrites the modified time, encoding and value of the ITEM_STATES row with the given key;
     * the item id and type columns keep their stored values.
     */
    private static class UpdateLOBRow extends AbstractRow {

        private final Item itemToSave;
        private final UUID keyUUID;
        private final boolean useGZIP;

        private final String UPDATE_SQL =
            "Update {REPOSITORY.ITEM_STATES} "+ //$NON-NLS-1$
            "Set {MODIFIED} = ?, {VAL_ENCODING} = ?, {ITEM_VALUE} = ? " + //$NON-NLS-1$
            "Where {KEY_UUID} = ?"; //$NON-NLS-1$

        public UpdateLOBRow(Item itemToSave, UUID keyUUID, boolean useGZIP) {
            super(itemToSave);
            this.itemToSave = itemToSave;
            this.keyUUID = keyUUID;
            this.useGZIP = useGZIP;
        }

        @Override
        public String getSQL() {
            return UPDATE_SQL;
        }

        @Override
        public void setParameters(PreparedStatement ps) throws InternalRepositoryException {
            // Parameter indexes follow the placeholders: the three SET values come first and the
            // WHERE key comes last, at index 4.
            setTimestamp(ps, "MODIFIED", 1, itemToSave.getModified()); //$NON-NLS-1$

            if (useGZIP) {
                setInt(ps, "VAL_ENCODING", 2, 2); //$NON-NLS-1$
                setDocumentGZIP(ps, "ITEM_VALUE", 3, itemToSave); //$NON-NLS-1$
            }
            else {
                setInt(ps, "VAL_ENCODING", 2, 1); //$NON-NLS-1$
                setDocument(ps, "ITEM_VALUE", 3, itemToSave); //$NON-NLS-1$
            }

            setUUID(ps, "KEY_UUID", 4, keyUUID); //$NON-NLS-1$
        }

        /* (non-Javadoc)
         * @see com.ibm.team.repository.service.internal.dataaccess.AbstractRow#validateResult(int)
         */
        @Override
        public void validateResult(int result) throws TeamRepositoryException {
            // The affected-row count is checked with oneOrNotFound; InsertLOBRow doesn't override
            // validateResult.
            oneOrNotFound(result);
        }

        /* (non-Javadoc)
         * @see com.ibm.team.repository.service.internal.dataaccess.AbstractRow#needsRewrite()
         */
        @Override
        public boolean needsRewrite() {
            return true;
        }

    }

}
