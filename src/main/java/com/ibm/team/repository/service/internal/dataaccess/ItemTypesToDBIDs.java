/*
 * Keeps a lazily loaded, shared map from each item type's string form to the integer DBID stored
 * in the repository's ALL_TYPES table, and writes new rows to that table. Lookups in either
 * direction go through getTypesMap, which loads the whole table once and then serves it from
 * memory until setState switches pools or clearTypesMap drops it. setState must supply the pool
 * before a lookup loads without a connection, and the metadata service must be set before any
 * load, since it supplies the query rewriter. Every insert path clears the cache afterwards so the
 * next lookup rereads the table, new rows included.
 */
package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.IType;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.internal.util.ItemUtil;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.rdb.IConnectionPool;
import com.ibm.team.repository.service.internal.rdb.IConnectionPoolService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;

public class ItemTypesToDBIDs {

    /**
     * One shared instance; the private constructor keeps the cache and the pool state in this
     * single object.
     */
    public static final ItemTypesToDBIDs INSTANCE = new ItemTypesToDBIDs();

    private static final String INSERT_ITEM_TYPE_DBIDS = "Insert Into {REPOSITORY.ALL_TYPES} ({DBID}, {ITEM_TYPE}) " +  //$NON-NLS-1$
    "VALUES (?, ?)"; //$NON-NLS-1$
    
    private static final String SELECT_ALL_ITEM_TYPE_DBIDS = "Select {DBID}, {ITEM_Type} " +  //$NON-NLS-1$
    		"From {REPOSITORY.ALL_TYPES}"; //$NON-NLS-1$
    
    static final String UNABLE_TO_FIND_DBID_MSG = Messages.getServerString("ItemTypesToDBIDs.unableToFIndDbid"); //$NON-NLS-1$
    static final String FAILED_TO_FIND_TYPE_DBID_MSG = Messages.getServerString("ItemTypesToDBIDs.failedToFindType"); //$NON-NLS-1$
    static final String MEDIATOR_POOL_NOT_SET_MSG = Messages.getServerString("ItemTypesToDBIDs.mediatorPoolNotSet"); //$NON-NLS-1$
    static final String MEDIATOR_DID_NOT_PROVIDE_CONNECTION_MSG = Messages.getServerString("ItemTypesToDBIDs.mediatorDidNotProvideConnection"); //$NON-NLS-1$
    static final String ERROR_EXECUTING_STMT_MSG = Messages.getServerString("ItemTypesToDBIDs.errorExecutingStatement"); //$NON-NLS-1$
    static final String MEDIATOR_COULD_NOT_BE_CREATED_MSG = Messages.getServerString("ItemTypesToDBIDs.mediatorCouldNotBeCreated"); //$NON-NLS-1$
    /**
     * Null means not loaded; reads and writes of this field happen inside methods synchronized on
     * this instance.
     */
    private Map<String, Integer> allTypes;
    private IConnectionPoolService pool;
    private IComponentMetadataProviderManagerService cmpms;
    

    private ItemTypesToDBIDs() {
    }
    
    /**
     * Handle classes are turned into their item type first, so a handle class and its item class
     * give the same DBID.
     */
    public Integer getDBID(EClass clazz) throws InternalRepositoryException {
    	if (ItemUtil.isHandle(clazz)) {
    		return getDBID(ItemUtil.itemTypeFor(clazz));
    	} else {
    		// assume the class passed in is an item type
    		return getDBID(ItemUtil.itemType2String(clazz));
    	}
    }
    
    public Integer getDBID(IType type) throws InternalRepositoryException {
    	return getDBID(ItemUtil.itemType2String(type));
    }

    /**
     * A name absent from the cached map throws rather than returning null, so callers never get a
     * null DBID.
     */
    private Integer getDBID(String itemTypeString) throws InternalRepositoryException {
    	Map typeMap = getTypesMap();
    	Integer dbid = (Integer)typeMap.get(itemTypeString);
    	if (dbid == null) {
    		throw new InternalRepositoryException(NLS.bind(UNABLE_TO_FIND_DBID_MSG, itemTypeString));
    	}
    	return dbid;
    }

    /**
     * Reverse lookup by a linear scan of the map entries, so its cost grows with the number of
     * types; the first entry whose value equals dbid wins.
     */
    public ItemType getType(int dbid) throws InternalRepositoryException {
        Map typeMap = getTypesMap();
		Set entries = typeMap.entrySet();
		Iterator iter = entries.iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();

			if (((Integer)entry.getValue()).intValue() == dbid) {
				String typeName = (String)entry.getKey();
				return ItemUtil.string2ItemType(typeName);
			}
		}
		throw new InternalRepositoryException(NLS.bind(FAILED_TO_FIND_TYPE_DBID_MSG, Integer.valueOf(dbid)));
	}

    /**
     * A map loaded from one pool is dropped when a different pool is set, since its DBIDs belong
     * to that database; setting the same pool again keeps the cache even if the metadata service
     * changes.
     */
    public synchronized void setState(IConnectionPoolService ipool, IComponentMetadataProviderManagerService imetaData) {
        if(pool!=ipool) {
            allTypes=null;
        }
        pool = ipool;
        cmpms = imetaData;
    }

    public synchronized void clearTypesMap(){
    	allTypes=null;
    }
    /**
     * Borrows a pooled connection only on a cache miss and always releases it in the finally
     * block, even when loading fails.
     */
    public synchronized Map getTypesMap() throws InternalRepositoryException {
        if (allTypes !=null)
        	return allTypes;
        if (pool == null)
        	throw new InternalRepositoryException(MEDIATOR_POOL_NOT_SET_MSG);
        IConnectionPool connectionPool = pool.getConnectionPool();
        try {
			Connection conn = connectionPool.getConnection();
			try {
				try {
					// Auto-commit is turned on, so the finally block below rolls back only if it
					// is somehow still off, keeping the read from leaving an open transaction.
					conn.setAutoCommit(true);
					conn.setReadOnly(true);
					return getTypesMap(conn);
				} finally {
					if (!conn.getAutoCommit())
						conn.rollback();
				}
			} finally {
				connectionPool.releaseConnection(conn);
			}
		} catch (SQLException e) {
			throw new InternalRepositoryException(e);
		} catch (TeamRepositoryException e) {
			// Checked repository errors from getting the connection or loading are rewrapped with
			// the could-not-be-created message.
			throw new InternalRepositoryException(MEDIATOR_COULD_NOT_BE_CREATED_MSG, e);
		}
    }
    
    /**
     * Also called directly by updateAllTypesTable with the caller's connection; it returns the
     * cached map without any query when one exists.
     */
    private synchronized Map getTypesMap(Connection conn) throws InternalRepositoryException {
        if (allTypes !=null)
        	return allTypes;
		IMediatorDependencies mediatorDependencies = cmpms.getMediatorDependencies();
		RepositoryQueryRewriter rewriter = mediatorDependencies.getQueryRewriter();
		String query = rewriter.rewriteQuery(SELECT_ALL_ITEM_TYPE_DBIDS);
		try {
			// The field is assigned before rows are read, so while loading it holds a partial map;
			// each catch below resets it to null so a failed read is never cached.
			final Map results = allTypes = new HashMap<String, Integer>();
			FetchRows fetcher = new FetchRows(conn, query, null) {
				protected void processRow() throws SQLException {
					int dbid = getInt(1);
					String itemType = getString(2);
					results.put(itemType, new Integer(dbid));
				}
			}; 
			fetcher.execute();
		} catch (SQLException e) {
			allTypes = null;
			throw new InternalRepositoryException(NLS.bind(ERROR_EXECUTING_STMT_MSG, query), e);
		} catch (TeamRepositoryException e) {
			allTypes = null;
			throw new InternalRepositoryException(MEDIATOR_COULD_NOT_BE_CREATED_MSG, e);
		} catch (RuntimeException e) {
			allTypes = null;
			throw e;
		}
		// An empty table yields an empty, non-null map that stays cached.
		return allTypes;
    }
    
    /**
	 * Initialize the info for this table with all registered item types.
	 */
	public static synchronized void initDatabase(Connection conn, RepositoryQueryRewriter rewriter) throws InternalRepositoryException {
		IItemType []allTypes = IItemType.IRegistry.INSTANCE.getAllItemTypes();
		// Starting index 0 numbers the registered types 1, 2, 3 and so on; clearing the cache
		// afterwards forces the next lookup to read these rows.
		doInitDatabase(conn, rewriter, allTypes, 0);
		INSTANCE.clearTypesMap();
	}

    /**
     * Inserts the given item types into this table, numbering their DBIDs
     * from startIndex + 1.
     */
    public static synchronized void doInitDatabase(Connection conn, final RepositoryQueryRewriter rewriter, final IItemType [] itemTypesToCreate, final int startIndex) throws InternalRepositoryException {
        BatchUpdate bu = new BatchUpdate() {
        	public void setParams(PreparedStatement ps, Object arg,
        			int index) throws SQLException {
        		IItemType itemType = (IItemType)arg;
        		// For index 0 and startIndex 5 the DBID written is 6, the next number after the
        		// highest existing one.
        		ps.setInt(1, index + startIndex + 1);
        		ps.setString(2, ItemUtil.itemType2String(itemType));
        	}
        	
        	// Each insert is declared to affect exactly one row.
        	public boolean resultMustBe1() {
        		return true;
        	}

        };
        bu.execute(conn, rewriter.rewriteQuery(INSERT_ITEM_TYPE_DBIDS), itemTypesToCreate);
    }

    /**
     * Updates the allTypes table if a new type has been installed into the system.
     */
    public synchronized void updateAllTypesTable(Connection conn, RepositoryQueryRewriter rewriter) throws TeamRepositoryException {
        // Loads through the caller's connection, or reuses the cache, to find which registered
        // types already have rows.
        Map<String, Integer> allTypesMap = getTypesMap(conn);
        // Existing DBIDs 1 and 3 give max 3, so new types get 4 and up; an empty map gives 0 and
        // numbering starts at 1.
        int maxDBID = getMaxDBId(allTypesMap);
        IItemType[] allTypes = IItemType.IRegistry.INSTANCE.getAllItemTypes();
        IItemType[] itemTypesNotPresentInDB = findItemTypesNotPresentInDB(allTypes, allTypesMap);
        // An empty array of missing types passes straight through to the batch.
        doInitDatabase(conn, rewriter, itemTypesNotPresentInDB, maxDBID);
        // Dropping the cache makes the next lookup reread the table with the rows just added.
        clearTypesMap();
    }
    
    private int getMaxDBId(Map<String, Integer> allTypesMap) {
        Collection<Integer> values = allTypesMap.values();
        int max = 0;
        for (Iterator i = values.iterator(); i.hasNext(); ) {
            Integer value = (Integer)i.next();
            int integerValue = value.intValue();
            if (integerValue > max)
                max = integerValue;
        }
        return max;
    }
    
    /**
     * Compares by string form, so a type is missing only when its exact name has no row; the
     * result keeps registry order, which sets the order of the new DBIDs.
     */
    private IItemType[] findItemTypesNotPresentInDB(IItemType[] itemTypes, Map<String, Integer> allTypesMap) {
        Collection<String> itemTypesInDatabase = allTypesMap.keySet();
        Collection<IItemType> itemTypesNotPresentInDB = new ArrayList<IItemType>(20);
        for (int i = 0, n = itemTypes.length; i < n; ++i) {
            IItemType itemType = itemTypes[i];
            String itemTypeName = ItemUtil.itemType2String(itemType);
            if (!itemTypesInDatabase.contains(itemTypeName))
                itemTypesNotPresentInDB.add(itemType);
        }
        return itemTypesNotPresentInDB.toArray(new IItemType[itemTypesNotPresentInDB.size()]);
    }

}
