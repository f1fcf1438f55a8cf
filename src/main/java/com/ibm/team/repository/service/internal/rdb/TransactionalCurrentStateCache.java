/*
 * Caches, per managed item, the id of its current state, and resolves the full item through a
 * separate TransactionalStateCache keyed by item id and state id. On a miss, the helper fetches
 * current items from the item's mediator service, adds each found item to the state cache and
 * stores only its state id here. Lookups turn a cached state id into a state handle and ask the
 * state cache for the item. replace() and delete() change the state cache first and then this
 * cache's entry inside the given transaction, and invalidate calls only touch this cache.
 */
package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IManagedItemHandle;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.ManagedItem;
import com.ibm.team.repository.service.IDistributedOperationService;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.ITransactionStatus;
import com.ibm.team.repository.service.internal.counters.ICounterService;
import com.ibm.team.repository.service.internal.dataaccess.IGenericMediatorService;
import com.ibm.team.repository.service.internal.dataaccess.IMediatorService;
import com.ibm.team.repository.service.internal.util.UUIDValueSerializer;

import java.sql.Connection;
import java.util.Collection;
import java.util.List;

public class TransactionalCurrentStateCache extends AbstractTransactionalItemCache<IManagedItemHandle, UUID, ManagedItem, UUID> {
    /**
     * Name given to the helper for this cache.
     */
    final static String CURRENT_STATE_CACHE = "Current State Cache";
    private final TransactionalStateCache stateCache;
    
    static class CurrentCacheHelper extends AbstractTransactionalItemCache.AbstractItemCacheHelper<IManagedItemHandle, UUID, ManagedItem, UUID> {

        final TransactionalStateCache stateCache;
        
        public CurrentCacheHelper(IComponentMetadataProviderManagerService cmpms, ICounterService counterService, TransactionalStateCache stateCache) {
            super(cmpms, counterService, CURRENT_STATE_CACHE);
            this.stateCache = stateCache;
        }

        /**
         * A missing item yields a null value, which getItemFromHandleAndValue() turns back into a
         * null item.
         */
        @Override
        public UUID computeValue(IManagedItemHandle handle, Connection conn)
                throws TeamRepositoryException {
            Item item = computeItem(handle, conn);
            if (item == null) return null;
            return item.getStateId();
        }

        Item computeItem(IManagedItemHandle handle, Connection conn)
                throws InternalRepositoryException, TeamRepositoryException {
            IMediatorService med = serviceFor(handle);
            UUID itemId = handle.getItemId();
            // COMPLETE asks the mediator for the full item, which is then put into the state
            // cache.
            Item item = med.fetchCurrent(conn, itemId, IMediatorService.COMPLETE);

            if (item == null) {
                return null;
            }
            // The item is made immutable and protected before it is shared through the state
            // cache.
            makeImmutableAndProtect(item);
            // also put the item into the State Cache
            stateCache.putIfAbsent(item);
            return item;
        }
        
        @Override
        public void computeValues(Collection<IManagedItemHandle> keys,
                final Connection context,
                final TransactionalCache.ComputeCallback<IManagedItemHandle, UUID> callback)
                throws TeamRepositoryException {
            // Adapts the item-level callback: each found item is placed in the state cache and
            // only its state id is reported, while a missing item is reported as null.
            computeItems(keys, context, new TransactionalCache.ComputeCallback<IManagedItemHandle, ManagedItem>() {
                public void put(IManagedItemHandle key, ManagedItem item) throws TeamRepositoryException {
                    if (item != null) {
                        stateCache.putIfAbsent(item);
                        callback.put(key, item.getStateId());
                    }
                    else {
                        callback.put(key, null);
                    }
                }
            });
        }

        @Override
        protected IManagedItemHandle convertToHandle(ManagedItem item) {
            IItemHandle h = item.getItemHandle();
            IManagedItemHandle handle = (IManagedItemHandle)h;
            return handle;
        }

        @Override
        protected Item[] nonGenericHandleFetch(IMediatorService svc, Connection conn, List<IManagedItemHandle> handles) throws TeamRepositoryException {
            // Item ids are collected in the order of the handles list before one batched fetch of
            // current items.
            UUID[] itemIds = new UUID[handles.size()];
            int i = 0;
            for (IManagedItemHandle h : handles) {
                itemIds[i++] = h.getItemId();
            }
            Item[] items = svc.fetchMultipleCurrents(conn, itemIds, IMediatorService.COMPLETE);
            return items;
        }

        @Override
        protected List<Item> genericHandleFetch(IGenericMediatorService gSvc, Connection conn, List<IManagedItemHandle> handles) throws TeamRepositoryException {
            List<Item> items = gSvc.fetchItems(conn, handles);
            return items;
        }

        /**
         * The internal key is the item id only, so every handle of the same item, whatever state
         * it names, maps to the same entry.
         */
        @Override
        public UUID toInternalKey(IManagedItemHandle key) {
            return key.getItemId();
        }        
    }

    public TransactionalCurrentStateCache(IComponentMetadataProviderManagerService cmpms, ICounterService counterService, IDistributedOperationService distributedOperationService, TransactionalStateCache stateCache)  throws TeamRepositoryException {
        super(new CurrentCacheHelper(cmpms, counterService, stateCache), distributedOperationService, TransactionalCurrentStateCache.class.getName(), new UUIDKeySerializer(), new UUIDValueSerializer());
        this.stateCache = stateCache;
    }

    @Override
    protected ManagedItem getItemFromHandleAndValue(IManagedItemHandle handle, UUID value, Connection conn, ITransactionStatus curTxnStatus, boolean makeCopy) throws TeamRepositoryException {
        if (value == null) return null;
        // The cached value is a state id; combined with the item id it forms the handle that the
        // state cache is keyed by.
        IItemHandle stateHandle = handle.getItemType().createItemHandle(handle.getItemId(), value);
        // For a simple handle the state cache is only probed, without a connection; on a miss the
        // current item is read from the database, which also places it in the state cache, and is
        // copied when a copy was requested.
        if (handle.isSimple()) {
            ManagedItem item =  (ManagedItem) stateCache.getIfPresent(stateHandle, curTxnStatus, makeCopy);
            if (item == null) {
                // fetch the item directly from the db
                item = (ManagedItem) ((CurrentCacheHelper)helper).computeItem(handle, conn);
                if (makeCopy) {
                    item = (ManagedItem) makeCopy(item);
                }
            }
            return item;
        }
        // Other handles are resolved through the state cache with the connection available, so it
        // can load the state itself.
        return (ManagedItem) stateCache.get(stateHandle, conn, curTxnStatus, makeCopy);
    }
    
    @Override
    protected ManagedItem getItemFromHandleAndValueWithoutContext(IManagedItemHandle handle, UUID value, ITransactionStatus curTxnStatus, boolean makeCopy) throws TeamRepositoryException {
        if (value == null) return null;
        IItemHandle stateHandle = handle.getItemType().createItemHandle(handle.getItemId(), value);
        return (ManagedItem) stateCache.getIfPresent(stateHandle, curTxnStatus, makeCopy);
    }

    /**
     * The item is added to the state cache before this cache is pointed at its state id, so a
     * lookup of the new state id can find the item there.
     */
    public void replace(ManagedItem item, ITransactionStatus curTxnStatus) throws TeamRepositoryException {
        IManagedItemHandle handle = (IManagedItemHandle)item.getStateHandle();
        stateCache.add(item, curTxnStatus);
        this.cache.replaceInTxn(handle, item.getStateId(), curTxnStatus);
    }
    
    public void delete(IManagedItemHandle handle, ITransactionStatus curTxnStatus) throws TeamRepositoryException {
        stateCache.delete(handle, curTxnStatus);
        // A null state id is stored as the current value, which lookups report as a null item.
        this.cache.replaceInTxn(handle, null, curTxnStatus);
    }

    /**
     * Only this cache's entry is invalidated; items already in the state cache stay there.
     */
    public void invalidate(IManagedItemHandle handle, ITransactionStatus curTxnStatus) throws TeamRepositoryException {
        this.cache.invalidateInTxn(handle, curTxnStatus);
    }
    
    public void invalidateAll(ITransactionStatus curTxnStatus) throws TeamRepositoryException {
        this.cache.invalidateAllInTxn(curTxnStatus);
    }
}
