/*
 * Maps one EMF item class onto its relational table and handles reads, writes, deletes, imports
 * and history queries for it. Each operation becomes either a call to the item reader, writer,
 * deleter or updater, or an SQL string run through MediatorUtils or FetchRows. The constructor
 * does all the setup: it rejects maps that are not simple, builds the helper objects for concrete
 * classes, and builds the query strings once from the column names of the item id, state id and
 * modified features. When the table is shared by an inheritance hierarchy, it also adds a
 * type-discriminator filter. Later calls only bind parameters into those strings, so the fields
 * set in the constructor act as shared state for every method. Writes go through a row receiver
 * obtained for the connection, which collects item-type, item-current and state rows in the order
 * the methods send them.
 */
package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.util.ItemUtil;
import com.ibm.team.repository.common.model.Auditable;
import com.ibm.team.repository.common.model.AuditableHandle;
import com.ibm.team.repository.common.model.ContributorHandle;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.SimpleItem;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.IItemQueryResult;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.MediatorDependencies;
import com.ibm.team.repository.service.internal.dataaccess.delete.DeletePlanGenerator2;
import com.ibm.team.repository.service.internal.dataaccess.delete.ItemDeleter;
import com.ibm.team.repository.service.internal.dataaccess.read2.IItemReader;
import com.ibm.team.repository.service.internal.dataaccess.read2.ItemReaderFactory;
import com.ibm.team.repository.service.internal.dataaccess.write2.SaveItemFactory;
import com.ibm.team.repository.service.internal.dataaccess.write2.UpdateItem;
import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;
import com.ibm.team.repository.service.internal.rdbmap.FeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

public class FullORMappingMediatorService extends BaseMediatorService implements IMediatorService, IMigrationMediatorService, IDataAccessConstants {

    /**
     * Message texts loaded once. The first is raised by itemStateExists when an item-and-state id
     * pair matches several rows. The second wraps an SQLException thrown while building a count
     * fetcher.
     */
    static final String MORE_THAN_ONE_STATE_MSG = Messages.getServerString("FullORMappingMediatorService.moreThanOneState"); //$NON-NLS-1$
    static final String ERROR_FETCHING_ITEM_MSG = Messages.getServerString("FullORMappingMediatorService.errorFetchingItemStates"); //$NON-NLS-1$

    /**
     * Table mapping for the class. It supplies the qualified table name, the discriminator column
     * and the column name of each feature.
     */
    private ItemTableMap map;

    /**
     * Database id of the item class. It is written as a literal into the discriminator filters and
     * the deleted-items query, and passed to every new item-type row.
     */
    private Integer itemTypeDbId;

    /**
     * The writer, deleter and updater stay null for abstract classes, so the save, delete, update
     * and import paths need a concrete class.
     */
    private ISaveItem itemWriter;

    /**
     * Built for every class, abstract or not, and used by all current-state and history reads.
     */
    private IItemReader itemReader;

    private ItemDeleter itemDeleter;

    private UpdateItem itemUpdater;

    /**
     * History queries over the states of one item within a modified window. They are null for
     * simple items. For auditable classes they join REPOSITORY.ITEM_CURRENTS and go through the
     * query rewriter.
     */
    private String fetchStatesOfItemModifiedSince;

    private String fetchStatesOfItemModifiedBefore;

    /**
     * Query strings built once in the constructor. Callers bind their parameters by position, for
     * example the after and before timestamps for selectItemIdsModifiedSince.
     */
    private String selectAllItemIds;

    private String selectItemIdsDeletedSince;

    private String selectItemIdsModifiedSince;

    private String selectItemIdsModifiedBefore;

    private String fetchNumberOfItems;

    private String fetchNumberOfItemStates;

    /**
     * Selects the state id of rows that match both an item id and a state id. itemStateExists
     * binds the two in that order.
     */
    private String selectStateIdForItem;

    /**
     * Features that every partial fetch must include. The list is empty when the base class has no
     * item type.
     */
    private List minimalFeatures;

    public FullORMappingMediatorService(ItemTableMap map, MediatorDependencies dependencies) throws InternalRepositoryException {
        super(dependencies, map.getItemClass());

        // Only simple maps are accepted. Anything else fails before any helper or query string is
        // built.
        if (! map.isSimple()) {
            throw new InternalRepositoryException("FullORMappingMediatorService only supported for SimpleItems; map =" +  //$NON-NLS-1$
                    map.toString());
        }
        IDbProvider provider = dependencies.getDbProvider();

        // The map must be assigned before featureToDbName is used below, because that method reads
        // it.
        this.map = map;

        // Must be set before the init calls below, which embed it in the SQL as a literal.
        this.itemTypeDbId = ItemTypesToDBIDs.INSTANCE.getDBID(clazz);

        // Abstract classes get only a reader, so write and delete paths cannot be used for them.
        if (clazz.isAbstract()) {
            itemWriter = null;
            itemDeleter = null;
            itemUpdater = null;
        } else {
            // The writer is created before the updater because the updater is constructed with it.
            itemWriter = new SaveItemFactory().getSaveItem(clazz, map, false, dependencies.getDbProvider(), dependencies.isUsingHashValuesForJPIURLS());
            itemDeleter = new DeletePlanGenerator2(clazz, map).generateItemDeleter();
            itemUpdater = new UpdateItem(map, clazz, itemWriter, provider.whenAreContraintsValidated(), dependencies.getDbProvider(), dependencies.isUsingHashValuesForJPIURLS());
        }
        itemReader = ItemReaderFactory.INSTANCE.getItemReader(clazz, map);

        // Used by propertiesToFeatures so that partial reads always carry the minimal features.
        minimalFeatures = itemType == null ? Collections.EMPTY_LIST : minimalFeatures(itemType, clazz);

        // When one table holds a whole hierarchy, the listing and count queries add a filter on
        // the discriminator column equal to itemTypeDbId. Otherwise typeColumn stays null and is
        // never read.
        boolean sharesTable = map.isInheritanceHierarchy();

        String tableName = provider.getQualifiedName(map.getTable());

        // Each name comes from the first attribute column of the feature's mapping.
        String itemIdColumn = featureToDbName(ITEM_ID_FEATURE);
        String modifiedColumn = featureToDbName(MODIFIED_FEATURE);
        String stateIdColumn = featureToDbName(STATE_ID_FEATURE);
        String typeColumn = sharesTable ? map.getInheritanceDiscriminatorColumn().getDbName() : null;
        
        
        // There are three cases. Auditable classes get joined history queries passed through the
        // query rewriter. Simple items get none. Other classes get plain single-table queries from
        // SimpleQueryBuilder.
        if (isAuditable) {
            // The modified window is half-open: for after = 10:00 and before = 11:00, a state
            // modified at 10:00 is excluded and one modified at 11:00 is included.
            String tempFetchStatesOfItemModifiedSince = String.format(Locale.ENGLISH,
                    "Select a.%s, {b.STATE_UUID}, {b.CURRENT_STATE} From %s a " +  //$NON-NLS-1$
                "" +  "Join {REPOSITORY.ITEM_CURRENTS b} On a.%s  = {b.ITEM_UUID} Where a.%s  = ? And a.%s  > ? And a.%s  <= ? And {b.ITEM_UUID} = ?", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                    stateIdColumn,
                    tableName,
                    itemIdColumn,
                    itemIdColumn,
                    modifiedColumn,
                    modifiedColumn);

            fetchStatesOfItemModifiedSince = getQueryRewriter().rewriteQuery(tempFetchStatesOfItemModifiedSince);

            String tempFetchStatesOfItemModifiedBefore = createFetchAuditableStatesModifiedBeforeSQL(tableName, stateIdColumn, itemIdColumn, modifiedColumn);
            
            fetchStatesOfItemModifiedBefore = getQueryRewriter().rewriteQuery(tempFetchStatesOfItemModifiedBefore);
        } else if (isSimpleItem) {
            fetchStatesOfItemModifiedSince = null;
            fetchStatesOfItemModifiedBefore = null;
        } else {
            fetchStatesOfItemModifiedSince = createFetchItemStatesModifiedAfterSQL(tableName, stateIdColumn, itemIdColumn, modifiedColumn);
            fetchStatesOfItemModifiedBefore = createFetchItemStatesModifiedBeforeSQL(tableName, stateIdColumn, itemIdColumn, modifiedColumn);
        }

        // Every remaining query depends on the column names and itemTypeDbId resolved above.
        initSeletedAllItemIds(tableName, itemIdColumn, typeColumn, sharesTable);
        initSelectItemIdsDeletedSince();
        initSelectItemIdsModifiedSince(tableName, itemIdColumn, modifiedColumn, typeColumn, sharesTable);
        initSelectItemIdsModifiedBefore(tableName, itemIdColumn, modifiedColumn, typeColumn, sharesTable);
        initSelectStateIdForItem(tableName, stateIdColumn, itemIdColumn);
        initFetchNumberOfItems(tableName, itemIdColumn, typeColumn, sharesTable);
        initFetchNumberOfItemStates(tableName, stateIdColumn, typeColumn, sharesTable);
    }

    /**
     * Counts distinct state ids, limited to this type when the table is shared. For example, a
     * type id of 7 gives "... where <typeColumn> = 7".
     */
    private void initFetchNumberOfItemStates(String tableName, String stateIdColumn, String typeColumn, boolean sharesTable) {
        if (sharesTable) {
            fetchNumberOfItemStates = String.format(Locale.ENGLISH,
                    "select count(distinct c.%s) from %s c where %s = %s", //$NON-NLS-1$
                    stateIdColumn,
                    tableName,
                    typeColumn,
                    itemTypeDbId.toString());
        } else {
            fetchNumberOfItemStates = String.format(Locale.ENGLISH,
                    "select count(distinct c.%s) from %s c", //$NON-NLS-1$
                    stateIdColumn,
                    tableName);
        }
    }

    /**
     * Counts distinct item ids, so one item with three stored states counts once here and three
     * times in the state count.
     */
    private void initFetchNumberOfItems(String tableName, String itemIdColumn, String typeColumn, boolean sharesTable) {
        if (sharesTable) {
            fetchNumberOfItems = String.format(Locale.ENGLISH,
                    "select count(distinct c.%s) from %s c where %s = %s", //$NON-NLS-1$
                    itemIdColumn,
                    tableName,
                    typeColumn,
                    itemTypeDbId.toString());
        } else {
            fetchNumberOfItems = String.format(Locale.ENGLISH,
                    "select count(distinct c.%s) from %s c", //$NON-NLS-1$
                    itemIdColumn,
                    tableName);
        }
    }

    /**
     * Produces SELECT <stateId> FROM <table> WHERE <itemId> = ? AND <stateId> = ?, with no
     * discriminator filter.
     */
    private void initSelectStateIdForItem(String tableName, String stateIdColumn, String itemIdColumn) {
        SimpleQueryBuilder sqb = new SimpleQueryBuilder(tableName);
        sqb.select(stateIdColumn);
        sqb.column(itemIdColumn).eq().marker();
        sqb.and();
        sqb.column(stateIdColumn).eq().marker();
        selectStateIdForItem = sqb.toString();
    }

    /**
     * The bound is strict, so a row modified exactly at the given time is not returned. This
     * differs from the inclusive upper bound of the modified-between query.
     */
    private void initSelectItemIdsModifiedBefore(String tableName, String itemIdColumn, String modifiedColumn, String typeColumn, boolean sharesTable) {
        SimpleQueryBuilder sqb = new SimpleQueryBuilder(tableName);
        sqb.distinct().select(itemIdColumn);
        sqb.column(modifiedColumn).lt().marker();
        if (sharesTable) {
            sqb.and();
            sqb.column(typeColumn).eq().literal(itemTypeDbId);
        }
        selectItemIdsModifiedBefore = sqb.toString();
    }

    /**
     * Lists distinct item ids. With a shared table the only WHERE term is the discriminator
     * filter; otherwise the query has no WHERE clause at all.
     */
    private void initSeletedAllItemIds(String tableName, String itemIdColumn, String typeColumn, boolean sharesTable) {
        SimpleQueryBuilder sqb = new SimpleQueryBuilder(tableName);
        sqb.distinct().select(itemIdColumn);
        if (sharesTable) {
            sqb.column(typeColumn).eq().literal(itemTypeDbId);
        }
        selectAllItemIds = sqb.toString();
    }

    /**
     * Reads the deleted-items table rather than the class table. It is therefore keyed by
     * ITEM_TYPE_DBID instead of the discriminator, and covers after < DELETED_WHEN <= before. The
     * braced names are then passed through the query rewriter.
     */
    private void initSelectItemIdsDeletedSince() {
        SimpleQueryBuilder sqb = new SimpleQueryBuilder(addBraces("REPOSITORY.DELETED_ITEMS")); //$NON-NLS-1$
        sqb.select(addBraces("ITEM_UUID")); //$NON-NLS-1$
        String deletedWhen = addBraces("DELETED_WHEN"); //$NON-NLS-1$
        sqb.column(addBraces("ITEM_TYPE_DBID")).eq().literal(itemTypeDbId); //$NON-NLS-1$
        sqb.and();
        sqb.column(deletedWhen).gt().marker();
        sqb.and();
        sqb.column(deletedWhen).lteq().marker();
        selectItemIdsDeletedSince = getQueryRewriter().rewriteQuery(sqb.toString());
    }

    /**
     * With a shared table this yields SELECT DISTINCT <item> FROM <table> WHERE <modified> > ? AND
     * <modified> <= ? AND <type> = <dbid>. The two markers are bound as after and before.
     */
    private void initSelectItemIdsModifiedSince(String tableName, String itemIdColumn, String modifiedColumn, String typeColumn, boolean sharesTable) {
        SimpleQueryBuilder sqb = new SimpleQueryBuilder(tableName);
        sqb.distinct().select(itemIdColumn);
        sqb.column(modifiedColumn).gt().marker();
        sqb.and();
        sqb.column(modifiedColumn).lteq().marker();
        if (sharesTable) {
            sqb.and();
            sqb.column(typeColumn).eq().literal(itemTypeDbId);
        }
        selectItemIdsModifiedSince = sqb.toString();
    }


    /**
     * Wraps a name in braces; for example, ITEM_UUID becomes {ITEM_UUID}.
     */
    private String addBraces(String s) {
        StringBuffer b = new StringBuffer();
        b.append("{").append(s).append("}"); //$NON-NLS-1$ //$NON-NLS-2$
        return b.toString();
    }

    /**
     * Uses the same join as the auditable since-query but has a single strict upper bound on the
     * modified column.
     */
    private String createFetchAuditableStatesModifiedBeforeSQL(String tableName, String stateIdColumn, String itemIdColumn, String modifiedColumn) {
        return String.format(Locale.ENGLISH, "Select a.%s, {b.STATE_UUID}, {b.CURRENT_STATE} From %s a " + //$NON-NLS-1$
                "Join {REPOSITORY.ITEM_CURRENTS b} On a.%s = {b.ITEM_UUID} Where a.%s = ? And a.%s < ? And {b.ITEM_UUID} = ?", //$NON-NLS-1$
          stateIdColumn, tableName, itemIdColumn, itemIdColumn, modifiedColumn);
    }

    /**
     * Plain counterpart for classes that are not auditable. Its three markers are bound as item
     * id, after and before.
     */
    private String createFetchItemStatesModifiedAfterSQL(String tableName, String stateIdColumn, String itemIdColumn, String modifiedColumn) {
        SimpleQueryBuilder sqb = new SimpleQueryBuilder(tableName);
        sqb.select(stateIdColumn);
        sqb.column(itemIdColumn).eq().marker();
        sqb.and();
        sqb.column(modifiedColumn).gt().marker();
        sqb.and();
        sqb.column(modifiedColumn).lteq().marker();
        return sqb.toString();
    }

    /**
     * Two markers, bound as item id and the exclusive upper timestamp.
     */
    private String createFetchItemStatesModifiedBeforeSQL(String tableName, String stateIdColumn, String itemIdColumn, String modifiedColumn) {
        SimpleQueryBuilder sqb = new SimpleQueryBuilder(tableName);
        sqb.select(stateIdColumn);
        sqb.column(itemIdColumn).eq().marker();
        sqb.and();
        sqb.column(modifiedColumn).lt().marker();
        return sqb.toString();
    }

    /**
     * Resolves the column through the feature map of this table, taking its first attribute
     * column.
     */
    private String featureToDbName(EStructuralFeature feature) {
        FeatureMap fmap = map.getFeatureMap(feature);
        ColumnMap cmap = fmap.getFirstAttributeColumn();
        String dbName = cmap.getDbName();
        return dbName;
    }

    /**
     * Delegates with rewriting enabled.
     */
    public Item fetchState(Connection conn, IItemHandle handle, String[] properties) throws InternalRepositoryException {
        return fetchState(conn, handle, properties, true);
    }
    /**
     * Every call throws UnsupportedOperationException, whatever the arguments.
     */
    public Item fetchState(Connection conn, IItemHandle handle, String[] properties, boolean rewrite) throws InternalRepositoryException {
        throw new UnsupportedOperationException("Needs to be upgraded for HistoriedItem"); //$NON-NLS-1$
    }

    public Item[] fetchMultipleStates(Connection conn, IItemHandle[] stateHandles, String[] properties) throws InternalRepositoryException {
        throw new UnsupportedOperationException("Needs to be upgraded for HistoriedItem"); //$NON-NLS-1$
    }

    /**
     * Reads only the item id and state id of every state and builds one AuditableHandle per state.
     * A state flagged CURRENT is moved to index 0: for states A (not current), B (current) and C,
     * the result is B, A, C. Each item is cast to Auditable, so the class must be auditable.
     */
    public ItemHandle[] fetchAllStates(Connection conn, UUID itemUuid) throws InternalRepositoryException {
        List features = getHandleFeatures();
        Item[] items = itemReader.fetchAllStatesOfItemPartial(conn, itemUuid, features);
        List auditableHandles = new ArrayList(items.length);
        for (int i = 0; i < items.length; i++) {
            Auditable anItem =  (Auditable)items[i];
            AuditableHandle stateHandle =  (AuditableHandle)ItemUtil.createItemHandle((ItemType) anItem.getItemType(), anItem.getItemId(), anItem
                    .getStateId());
            // States without the adapter keep their read order at the end of the list.
            AuditableStateAdapter auditableStateAdapter = (AuditableStateAdapter)
                AuditableStateAdapterFactory.INSTANCE.adapt(anItem, AuditableStateAdapter.class);

            if (auditableStateAdapter != null) {
                int state = auditableStateAdapter.getState();
                // Order current first
                if (state == ICurrentStates.CURRENT.intValue()) {
                    auditableHandles.add(0, stateHandle);
                } else {
                    auditableHandles.add(stateHandle);
                }
            } else {
                // Item without a CurrentState. Add to the list
                auditableHandles.add(stateHandle);
            }
        }
        // The array is sized to the number of states read, which equals the list size.
        return (AuditableHandle[])auditableHandles.toArray( new AuditableHandle[items.length]);
    }

    /**
     * Builds a new list on each call, so callers may modify it.
     */
    private List getHandleFeatures() {
        List list = new ArrayList();
        list.add(RepositoryPackage.eINSTANCE.getItemHandle_ItemId());
        list.add(RepositoryPackage.eINSTANCE.getItemHandle_StateId());
        return list;
    }

    public Item fetchCurrent(Connection conn, UUID itemId, String[] properties) throws InternalRepositoryException {
        return fetchCurrent(conn, itemId, properties, true);
    }
    /**
     * Without properties, the full current state is read and no rewriting is applied. With
     * properties, only the requested persistent features plus the minimal features are read, and
     * rewriteItem runs when rewrite is true.
     */
    public Item fetchCurrent(Connection conn, UUID itemId, String[] properties, boolean rewrite) throws InternalRepositoryException {
        List features = propertiesToFeatures(properties);
        if (features == null) {
            return itemReader.fetchCurrent(conn, itemId);
        } else {
            Item item = itemReader.fetchCurrentPartial(conn, itemId, features);
            if (rewrite) {
                rewriteItem(item, getJPIMappingService());
            }
            return item;
        }
    }

    public Item[] fetchMultipleCurrents(Connection conn, UUID[] itemIds, String[] properties) throws InternalRepositoryException {
        return fetchMultipleCurrents(conn, itemIds, properties, true);
    }
    /**
     * Same split as fetchCurrent, applied to many ids. In the partial case both branches return
     * the same array, rewritten in place when requested.
     */
    public Item[] fetchMultipleCurrents(Connection conn, UUID[] itemIds, String[] properties, boolean rewrite) throws InternalRepositoryException {
        List features = propertiesToFeatures(properties);
        if (features == null) {
            return itemReader.fetchCurrentMultiple(conn, itemIds);
        } else {
            Item[] items = itemReader.fetchCurrentMultiplePartial(conn, itemIds, features);
            if (rewrite) {
                for (Item item : items) {
                    rewriteItem(item, getJPIMappingService());
                }
                return items;
            } else {
                return items;
            }
        }
    }

    /**
     * Returns null; no generic mediator service is provided here.
     */
    public IGenericMediatorService getGenericMediatorService() {
        return null;
    }

    /**
     * baseDelete decides whether row deletion goes ahead. When it returns false, nothing is sent
     * to the deleter.
     */
    public void delete(Connection conn, ItemHandle anItemHandle, ContributorHandle contributor) throws TeamRepositoryException, ItemNotFoundException {
        if (! super.baseDelete(conn, anItemHandle, contributor))
            return;
        IRowReceiver rr = getRowReciever(conn);
        itemDeleter.foregroundDeleteItem(anItemHandle, rr, false);
    }

    /**
     * Uses a BatchingRowReceiver instead of the connection's receiver. The class rows are queued
     * through the deleter before the base background cleanup runs.
     */
    public void backgroundDelete(Connection conn, ItemHandle anItemHandle) throws TeamRepositoryException {
        IRowReceiver rr = new BatchingRowReceiver(conn, getDependencies(), true);
        itemDeleter.backgroundDeleteItem(anItemHandle, rr, false);
        super.baseBackgroundDelete(conn, anItemHandle);
    }

    /**
     * Only the base implementation runs; no rows of this class's table are sent here.
     */
    public void deleteHistory(Connection conn, AuditableHandle anAuditableHandle, UUID currentState) throws TeamRepositoryException {
        super.baseDeleteHistory(conn, anAuditableHandle, currentState);
    }

    /**
     * Exactly one new state is accepted. Its modified time is filled in first, so both the early
     * update of the item-current row (keyed by the old state id) and the updater see it.
     */
    public void update(Connection conn, Item currentState, Item... newStates) throws TeamRepositoryException {
        IRowReceiver rr = getRowReciever(conn);

        if (isSimpleItem) {

            if (newStates.length != 1)
                throw new InternalRepositoryException(NLS.bind("Must pass in exactly 1 new SimpleItem state, not {0}", Integer.valueOf(newStates.length))); //$NON-NLS-1$

            Item newState = newStates[0];
            setModifiedTimestamp(newState, rr);

            IRow row = new UpdateItemCurrentRow(currentState.getStateId(), newState);
            rr.receiveEarlyUpdate(row);

            // Since the array has exactly one element, this is the same state as newStates[0].
            itemUpdater.updateItem(currentState, newStates[newStates.length-1], rr);
        } else {
            throw new InternalRepositoryException(NLS.bind("Only supported for SimpleItems; eClass = {0}", clazz)); //$NON-NLS-1$
        }
    }

    /**
     * Always throws UnsupportedOperationException.
     */
    public void updateState(Connection conn, Item oldItem, Item newItem, boolean isCurrent) throws TeamRepositoryException {
        throw new UnsupportedOperationException();
    }

    /**
     * Always throws. Simple items must go through update, and any other class is rejected with an
     * internal error.
     */
    public void save(Connection conn, Item item) throws TeamRepositoryException  {
        if (isSimpleItem) {
            throw new TeamRepositoryException( new UnsupportedOperationException("save of SimpleItem; must update instead")); //$NON-NLS-1$

        } else {
            throw new InternalRepositoryException( NLS.bind("FullORMappingMediatorService only supported for SimpleItems; item = {0}", item)); //$NON-NLS-1$
        }
    }

    /**
     * The steps run in this order: completeness check, predecessor check, modified time, item-type
     * row, item-current row, then the state rows written by itemWriter. An incomplete item fails
     * before any row is sent.
     */
    public void saveNew(Connection conn, Item item) throws TeamRepositoryException {
        if (! item.isComplete())
            throw new TeamRepositoryException( NLS.bind("Item must be fully initialized before saving; item={0}", item)); //$NON-NLS-1$

        if (isSimpleItem) {
            // A new simple item must have no predecessor; any non-null value aborts before rows
            // are produced.
            UUID predecessor = ((SimpleItem)item).getPredecessor();
            if (predecessor != null) {
                throw new InternalRepositoryException(
                        NLS.bind("Expected predecessor for item \"{1}\" to be null but was \"{0}\".", //$NON-NLS-1$
                        predecessor, item));
            }
        }

        IRowReceiver rr = getRowReciever(conn);

        setModifiedTimestamp(item, rr);

        IRow row = new InsertItemTypeRow(item, itemTypeDbId);
        rr.receiveInsert(row);

        // Unmanaged items get an item-type row but no item-current row.
        if (! item.isUnmanaged()) {
            row = new InsertItemCurrentRow(item);
            rr.receiveInsert(row);
        }

        itemWriter.saveState(item, rr);
    }

    /**
     * Accepts a list for interface compatibility, but simple items allow exactly one state. That
     * state, the last and only element, is passed to the single-item saveNew.
     */
    public void saveNew(Connection conn, List<Item> statesOfNewItem) throws TeamRepositoryException {
        if (isSimpleItem) {
            if (statesOfNewItem.size() != 1)
                throw new InternalRepositoryException( NLS.bind( "Must pass in exactly 1 new {0} state, not {1}", itemType.getName(), Integer.valueOf(statesOfNewItem.size()))); //$NON-NLS-1$
            Item currentState = statesOfNewItem.get(statesOfNewItem.size() - 1);
            saveNew(conn, currentState);
        } else {
            throw new InternalRepositoryException( //
                    NLS.bind( "FullORMappingMediatorService only supported for SimpleItems; class = {0}", map //$NON-NLS-1$
                            .getItemClass().getName()));
        }
    }

    /*
     * if the Item has Modified attribute set, use it, else set it
     */
    private static void setModifiedTimestamp(Item item, IRowReceiver rr) {
        // A set, non-null modified value is kept. An unset attribute, or one set to null, gets the
        // receiver's transaction time. For example, an imported item modified at 09:00 keeps
        // 09:00, while a new item without one takes the transaction time.
        if (item.isSetModified()) {
            if (item.getModified() != null)
                return;
        }
        item.setModified(rr.transactionTime());
    }

    /**
     * A null or empty array returns null, which the fetch methods treat as a request for the full
     * state. Otherwise the requested persistent features come first and the minimal features are
     * appended without duplicates. For example, ["x"] with minimal features [x, y] gives [x, y].
     */
    private List propertiesToFeatures(String[] properties) {
        if (properties == null || properties.length == 0) {
            return null;
        }
        List features = getStructuralFeaturesToRetrieve(properties);
        for (int ndx = 0; ndx < minimalFeatures.size(); ndx++) {
            EStructuralFeature feature = (EStructuralFeature)minimalFeatures.get(ndx);
            addFeatureToListIfNecessary(features, feature);
        }
        return features;
    }

    /**
     * An unknown property name throws IllegalArgumentException. A known name whose feature is not
     * persistent is silently skipped.
     */
    private List getStructuralFeaturesToRetrieve(String[] properties) {
        List structuralFeaturesToRetrieve = new ArrayList();

        for (int i = 0; i < properties.length; i++) {
            EStructuralFeature structuralFeature = clazz.getEStructuralFeature(properties[i]);
            if (structuralFeature == null) {
                throw new IllegalArgumentException(NLS.bind("{0} is not a valid property for {1}", properties[i], //$NON-NLS-1$
                        new Object[] { clazz.getName()}));
            }
            if (ItemUtil.isPersistent(clazz, structuralFeature))
                structuralFeaturesToRetrieve.add(structuralFeature);
        }

        return structuralFeaturesToRetrieve;
    }

    /**
     * Static, so these are initialised when the class loads and are ready for the constructor even
     * though they are declared further down.
     */
    private static final EAttribute ITEM_ID_FEATURE =  RepositoryPackage.eINSTANCE.getItemHandle_ItemId();
    private static final EAttribute STATE_ID_FEATURE = RepositoryPackage.eINSTANCE.getItemHandle_StateId();
    private static final EAttribute MODIFIED_FEATURE = RepositoryPackage.eINSTANCE.getItem_Modified();

    /**
     * The contains check is linear and preserves the existing order; it only prevents duplicate
     * entries.
     */
    private static void addFeatureToListIfNecessary(List structuralFeatures, EStructuralFeature structuralFeature) {
        if (!structuralFeatures.contains(structuralFeature))
            structuralFeatures.add(structuralFeature);
    }

    /**
     * Not offered for simple items or abstract classes, for which the queries are null or no state
     * rows exist. The returned list holds handles for the given item whose modified time falls in
     * the after-exclusive, before-inclusive window.
     */
    public List fetchModifiedStates(Connection conn, UUID itemId, Timestamp afterTimestamp, Timestamp beforeTimestamp)
            throws InternalRepositoryException {
        if (isSimpleItem) {
            throw new UnsupportedOperationException();
        }
        if (clazz.isAbstract()) {
            throw new UnsupportedOperationException();
        }
        List modifiedStateHandles = new ArrayList();
        if (isAuditable) {
            // Auditable path: row[0] is parsed as the state id and row[1] is read as the
            // current-state flag. A handle flagged CURRENT is inserted at the front, and the
            // others are appended in row order.
            List rows = MediatorUtils.fetchData(conn, fetchStatesOfItemModifiedSince, new int[]{4,3,3},
                    new Object[]{itemId,afterTimestamp,beforeTimestamp},new int[]{1,2},0);
                    Iterator iter = rows.iterator();
                    while(iter.hasNext()) {
                        Object[] row = (Object[]) iter.next();
                        UUID stateId = UUID.valueOf((String) row[0]);
                        IItemHandle itemHandle = itemType.createItemHandle(itemId, stateId);
                        Integer currentFlag = (Integer)row[1];
                        if(currentFlag.equals(ICurrentStates.CURRENT)) {
                            modifiedStateHandles.add(0, itemHandle);
                        } else {
                            modifiedStateHandles.add(itemHandle);
                        }
                    }
                return modifiedStateHandles;
        } else {
            // Plain path: there is no current-state flag, so handles keep the order in which the
            // rows were returned.
            List rows = MediatorUtils.fetchData(conn, fetchStatesOfItemModifiedSince, new int[]{4,3,3},
                    new Object[]{itemId,afterTimestamp,beforeTimestamp},new int[]{1},0);
            Iterator iter = rows.iterator();
            while(iter.hasNext()) {
                Object[] row = (Object[]) iter.next();
                UUID stateId = UUID.valueOf((String) row[0]);
                IItemHandle itemHandle = itemType.createItemHandle(itemId, stateId);
                modifiedStateHandles.add(itemHandle);
            }
            return modifiedStateHandles;
        }
    }

    /**
     * Same structure as fetchModifiedStates, but with only an exclusive upper timestamp and two
     * bound parameters.
     */
    public List fetchModifiedStatesBefore(Connection conn, UUID itemId, Timestamp beforeTimestamp) throws InternalRepositoryException {
        if (isSimpleItem) {
            throw new UnsupportedOperationException();
        }
        if (clazz.isAbstract()) {
            throw new UnsupportedOperationException();
        }
        List modifiedStateHandles = new ArrayList();
        if (isAuditable) {
            List rows = MediatorUtils.fetchData(conn, fetchStatesOfItemModifiedBefore, new int[]{4,3},
                    new Object[]{itemId, beforeTimestamp},new int[]{1,2},0);
                    Iterator iter = rows.iterator();
                    while(iter.hasNext()) {
                        Object[] row = (Object[]) iter.next();
                        UUID stateId = UUID.valueOf((String) row[0]);
                        IItemHandle itemHandle = itemType.createItemHandle(itemId, stateId);
                        Integer currentFlag = (Integer)row[1];

                        if(currentFlag.equals(ICurrentStates.CURRENT)) {
                            modifiedStateHandles.add(0, itemHandle);
                        } else {
                            modifiedStateHandles.add(itemHandle);
                        }
                    }
            return modifiedStateHandles;
        } else {
            List rows = MediatorUtils.fetchData(conn, fetchStatesOfItemModifiedBefore, new int[]{4,3},
                    new Object[]{itemId, beforeTimestamp},new int[]{1},0);
            Iterator iter = rows.iterator();
            while(iter.hasNext()) {
                Object[] row = (Object[]) iter.next();
                UUID stateId = UUID.valueOf((String) row[0]);
                IItemHandle itemHandle = itemType.createItemHandle(itemId, stateId);
                modifiedStateHandles.add(itemHandle);
            }
            return modifiedStateHandles;
        }
    }

    /**
     * Runs without parameters. The first column of each row is parsed into a UUID, and DISTINCT in
     * the query keeps each id once.
     */
    public List findAllItemIds(Connection conn) throws InternalRepositoryException {
        List rows = MediatorUtils.fetchData(conn, selectAllItemIds, null, null, new int[] { 1 }, 0);
        List itemIds = new ArrayList(rows.size());
        Iterator iter = rows.iterator();
        while (iter.hasNext()) {
            Object[] row = (Object[]) iter.next();
            UUID itemId = UUID.valueOf((String) row[0]);
            itemIds.add(itemId);
        }
        return itemIds;
    }

    /**
     * Zero rows returns false and more than one row throws. Otherwise the returned state id is
     * compared with the handle's state id.
     */
    public boolean itemStateExists(Connection connection, ItemHandle itemHandle) throws InternalRepositoryException {
        List rows = MediatorUtils.fetchData(connection, selectStateIdForItem, new int[] { 4, 4 }, new Object[] { itemHandle.getItemId(),
                itemHandle.getStateId() }, new int[] { 1 }, 0);
        if (rows == null || rows.size() == 0) {
            return false;
        }
        if (rows.size() > 1) {
            throw new InternalRepositoryException(MORE_THAN_ONE_STATE_MSG);
        }
        Object[] row = (Object[]) rows.iterator().next();
        UUID stateId = UUID.valueOf((String) row[0]);
        return stateId.equals(itemHandle.getStateId());
    }

    /**
     * Returns ids of deleted items of this type whose deletion time is after the first timestamp
     * and at or before the second.
     */
    public List findDeletedItemIds(Connection conn, Timestamp afterTimestamp, Timestamp beforeTimestamp) throws InternalRepositoryException {
        List rows = MediatorUtils.fetchData(conn, selectItemIdsDeletedSince, new int[]{3,3},
                new Object[]{afterTimestamp,beforeTimestamp},new int[]{1},0);
        List itemIds = new ArrayList(rows.size());
        Iterator iter = rows.iterator();
        while(iter.hasNext()) {
            Object[] row = (Object[]) iter.next();
            UUID itemId = UUID.valueOf((String) row[0]);
            itemIds.add(itemId);
        }
        return itemIds;
    }

    /**
     * Uses an exclusive lower bound and an inclusive upper bound, so consecutive windows such as
     * 10:00–11:00 and 11:00–12:00 never report an id for the same modification twice.
     */
    public List findItemIdsModifiedBetween(Connection conn, Timestamp afterTimestamp, Timestamp beforeTimestamp) throws InternalRepositoryException {
        List rows = MediatorUtils.fetchData(conn, selectItemIdsModifiedSince, new int[]{3,3},
                new Object[]{afterTimestamp,beforeTimestamp},new int[]{1},0);
        List itemIds = new ArrayList(rows.size());
        Iterator iter = rows.iterator();
        while(iter.hasNext()) {
            Object[] row = (Object[]) iter.next();
            UUID itemId = UUID.valueOf((String) row[0]);
            itemIds.add(itemId);
        }
        return itemIds;
    }

    /**
     * Each id is returned once, even if several of its states qualify, because the query uses
     * DISTINCT.
     */
    public List findItemIdsModifiedBefore(Connection connection, Timestamp modifiedBefore) throws InternalRepositoryException {
        List rows = MediatorUtils.fetchData(connection, selectItemIdsModifiedBefore, new int[]{3},
                new Object[]{modifiedBefore},new int[]{1},0);
        List itemIds = new ArrayList(rows.size());
        Iterator iter = rows.iterator();
        while(iter.hasNext()) {
            Object[] row = (Object[]) iter.next();
            UUID itemId = UUID.valueOf((String) row[0]);
            itemIds.add(itemId);
        }
        return itemIds;
    }

    /**
     * Always throws UnsupportedOperationException.
     */
    public IItemQueryResult fetchDeletedItems(Connection connection, IItemType itemType, Timestamp deletedAfter, Timestamp deletedBefore) throws TeamRepositoryException {
        throw new UnsupportedOperationException();
    }


    /**
     * Writes only the state rows. No item-type or item-current row is added, and itemStatus is not
     * consulted.
     */
    public void importAuditableCurrent(Connection conn, Auditable auditable, ItemImportStatus itemStatus) throws TeamRepositoryException {
        IRowReceiver rr = getRowReciever(conn);
        itemWriter.saveState(auditable, rr);
    }

    /**
     * Only simple items are accepted. The item-type row is inserted only when the item did not
     * exist before the import.
     */
    public void importItem(Connection conn, Item item, ItemImportStatus itemStatus) throws TeamRepositoryException {
        if (!isSimpleItem)
            throw new TeamRepositoryException(new UnsupportedOperationException("only supports SimpleItems")); //$NON-NLS-1$
        IRowReceiver rr = getRowReciever(conn);
        boolean exists = itemExistsPreImport(conn, item, itemStatus);
        if (!exists) {
            IRow row = new InsertItemTypeRow(item, itemTypeDbId);
            rr.receiveInsert(row);
        }
        if (isAuditable) {
            Auditable auditable = (Auditable) item;
            itemWriter.saveNonCurrentState(auditable, rr);

        } else if (isSimpleItem) {
            // An existing item's states and its REPOSITORY.ITEM_CURRENTS row are removed first, so
            // the insert of the new current row that follows does not meet an old one.
            if (exists) {
                // delete the old state
                itemDeleter.deleteAllStatesOfItemORM(item, rr, true, false);
                IRow row = new DeleteItemRows(item, "REPOSITORY.ITEM_CURRENTS", "ITEM_UUID"); //$NON-NLS-1$ //$NON-NLS-2$
                rr.receiveDelete(row, 0, true);
            }
            IRow row = new InsertItemCurrentRow(item);
            rr.receiveInsert(row);
            itemWriter.saveState(item, rr);
        } else {
            itemWriter.saveState(item, rr);
        }
    }

    /**
     * The present current state is demoted before the new one is written, so the two steps must
     * stay in this order.
     */
    public void importNewAuditableCurrent(Connection conn, Auditable auditable, ItemImportStatus itemStatus)
            throws TeamRepositoryException {
        IRowReceiver rr = getRowReciever(conn);
        itemWriter.demoteCurrent(auditable, rr);
        itemWriter.saveState(auditable, rr);
    }

    /**
     * Minimal SELECT builder: columns are collected separately from a WHERE clause, and the WHERE
     * clause is a string of tokens appended in call order.
     */
    private static class SimpleQueryBuilder {

        private boolean distinct = false;
        private final List selectColumns = new ArrayList();
        private final String tableName;
        private final StringBuffer whereClause = new StringBuffer();
        private boolean lastWasWord = false;

        public SimpleQueryBuilder(String tableName) {
            this.tableName = tableName;
        }

        /**
         * Renders SELECT [DISTINCT] <columns joined by ", "> FROM <table>, and adds WHERE <clause>
         * only when something was added to the clause.
         */
        public String toString() {
            StringBuffer b = new StringBuffer();
            b.append("SELECT "); //$NON-NLS-1$
            if (distinct)
                b.append("DISTINCT "); //$NON-NLS-1$
            boolean first = true;
            for (Iterator iter = selectColumns.iterator(); iter.hasNext();) {
                String s = (String) iter.next();
                if (first) {
                    first = false;
                } else {
                    b.append(", "); //$NON-NLS-1$
                }
                b.append(s);
            }
            b.append(" FROM ").append(tableName); //$NON-NLS-1$
            if (whereClause.length() == 0) {
                return b.toString();
            }
            b.append(" WHERE "); //$NON-NLS-1$
            b.append(whereClause);
            return b.toString();
        }

        public SimpleQueryBuilder distinct() {
            distinct = true;
            return this;
        }

        public void select(String columnName) {
            selectColumns.add(columnName);
        }

        /**
         * Every token after the first is preceded by one extra space. For example,
         * column("A").eq().marker() yields "A  =  ?", which SQL accepts as A = ?.
         */
        private void addWord(String word) {
            if (lastWasWord)
                whereClause.append(" "); //$NON-NLS-1$
            whereClause.append(word);
            lastWasWord = true;
        }

        /**
         * Same as addWord, so operators and markers are spaced in exactly the same way as column
         * names.
         */
        private void addNonWord(String nonWord) {
            addWord(nonWord);
        }

        /**
         * Adds AND with its own surrounding spaces; callers must place it between two complete
         * comparisons.
         */
        public SimpleQueryBuilder and() {
            addWord(" AND "); //$NON-NLS-1$
            return this;
        }

        public SimpleQueryBuilder eq() {
            addNonWord(" = "); //$NON-NLS-1$
            return this;
        }

        public SimpleQueryBuilder gt() {
            addNonWord(" > "); //$NON-NLS-1$
            return this;
        }

        public SimpleQueryBuilder lt() {
            addNonWord(" < "); //$NON-NLS-1$
            return this;
        }

        public SimpleQueryBuilder lteq() {
            addNonWord(" <= "); //$NON-NLS-1$
            return this;
        }

        public SimpleQueryBuilder marker() {
            addNonWord("?"); //$NON-NLS-1$
            return this;
        }

        /**
         * Writes the number into the SQL text rather than as a marker, so it is fixed when the
         * string is built.
         */
        public SimpleQueryBuilder literal(Integer n) {
            addWord(n.toString());
            return this;
        }

        public SimpleQueryBuilder column(String columnName) {
            addWord(columnName);
            return this;
        }

    }

    /**
     * Maps each minimal property name of the item type to the feature of that name and returns an
     * unmodifiable list, so the shared field cannot be altered later.
     */
    private static List minimalFeatures(ItemType itemType, EClass itemClass) {
        List minimalFeatures = new ArrayList();
        List minimalPropertyNames = ItemUtil.getMinimalPropertyNames(itemType);
        for (Iterator itr = minimalPropertyNames.iterator(); itr.hasNext();) {
            String name = (String) itr.next();
            EStructuralFeature feature = itemClass.getEStructuralFeature(name);
            minimalFeatures.add(feature);
        }
        return Collections.unmodifiableList(minimalFeatures);
    }

    /**
     * Counts distinct state ids, using the query built for this table.
     */
    public long getNumberOfItemStates(Connection connection) throws InternalRepositoryException {
        return doGetNumberOfItemOrItemStates(connection, fetchNumberOfItemStates);
    }

    /**
     * Counts distinct item ids, using the query built for this table.
     */
    public long getNumberOfUniqueItems(Connection connection) throws InternalRepositoryException {
        return doGetNumberOfItemOrItemStates(connection, fetchNumberOfItems);
    }

    /**
     * The anonymous FetchRows writes into a one-element array because a local long cannot be
     * assigned from the inner class. Each row overwrites result[0] with its first column, and if
     * no row is processed the method returns 0.
     */
    private long doGetNumberOfItemOrItemStates(Connection connection, String query) throws InternalRepositoryException {
        int[] parmTypes = new int[0];
        Object[] parameters = new Object[0];
        final long[] result = new long[1];
        FetchRows fetcher;
        try {
            fetcher = new FetchRows(connection, query, parmTypes, parameters) {
                protected void processRow() throws InternalRepositoryException, SQLException {
                    result[0] = getLong(1);
                }
            };
        } catch (SQLException e) {
            throw new InternalRepositoryException(ERROR_FETCHING_ITEM_MSG, e);
        }
        fetcher.execute();
        return result[0];
    }
}
