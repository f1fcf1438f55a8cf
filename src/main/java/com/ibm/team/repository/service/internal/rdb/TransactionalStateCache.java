package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.ITransactionStatus;
import com.ibm.team.repository.service.internal.counters.ICounterService;
import com.ibm.team.repository.service.internal.dataaccess.IGenericMediatorService;
import com.ibm.team.repository.service.internal.dataaccess.IMediatorService;

import java.sql.Connection;
import java.util.Collection;
import java.util.List;

/**
 * StateCache implementation that supports transactional retrieve and update.
 */
public class TransactionalStateCache
    extends
    AbstractTransactionalItemCache<IItemHandle, UUIDPair, Item, Item>
{

    /**
     * Fetches item states on cache misses, one at a time or in batches, and decides which fetched
     * results the cache may keep.
     */
    private static class StateCacheHelper
        extends
        AbstractTransactionalItemCache.AbstractItemCacheHelper<IItemHandle, UUIDPair, Item, Item>
        implements
        TransactionalCache.PolicyForUncacheable<IItemHandle, Item>
    {
        private final boolean inCluster;

        public StateCacheHelper( IComponentMetadataProviderManagerService cmpms, ICounterService counterService,
                boolean inCluster )
        {
            super( cmpms, counterService, STATE_CACHE );
            this.inCluster = inCluster;
        }

        public boolean allowCachedValue( IItemHandle key, Item value )
        {
            // Outside a cluster a null result is kept too, so a lookup for a missing state is
            // answered from the cache until that entry is invalidated.
            if( inCluster && ( value == null ) ) {
                // in a cluster, misses for non-existent items are not cached
                return false;
            } else {
                return true;
            }
        }

        /**
         * Fetches the complete state, then makes it immutable, so every later hit shares this one
         * instance.
         */
        public Item computeValue( IItemHandle stateHandle, Connection conn ) throws TeamRepositoryException
        {
            // this only gets called when there's a cache miss
            final IMediatorService mediatorService = serviceFor( stateHandle );
            final Item itemState = mediatorService.fetchState( conn, stateHandle, IMediatorService.COMPLETE );
            // protect the Item before it is handed to the cache
            makeImmutableAndProtect( itemState );
            return itemState;
        }

        public void computeValues( Collection<IItemHandle> keys, Connection conn, TransactionalCache.ComputeCallback<IItemHandle, Item> callback ) 
        throws TeamRepositoryException
        {
            // Batch misses are handed to computeItems with the same callback.
            computeItems( keys, conn, callback);
        }

        protected IItemHandle convertToHandle( Item item )
        {
            // Items are keyed by their state handle, the same key that add and putIfAbsent use.
            IItemHandle h = item.getStateHandle();
            return h;
        }

        protected Item[] nonGenericHandleFetch( IMediatorService svc, Connection conn, List<IItemHandle> handles )
                throws TeamRepositoryException
        {
            IItemHandle[] stateHandles = (IItemHandle[]) handles.toArray( new IItemHandle[handles.size()] );
            Item[] items = svc.fetchMultipleStates( conn, stateHandles, IMediatorService.COMPLETE );
            return items;
        }

        protected List<Item> genericHandleFetch( IGenericMediatorService gSvc, Connection conn,
                List<IItemHandle> handles ) throws TeamRepositoryException
        {
            List<Item> items = gSvc.fetchStates( conn, handles );
            return items;
        }

        public UUIDPair toInternalKey( IItemHandle key )
        {
            // Each state of an item gets its own entry, because the key pairs the item id with the
            // state id.
            return new UUIDPair( key.getItemId(), key.getStateId() );
        }
    };

    final static String ITEM_MUST_BE_CONCRETE_MSG = Messages.getServerString( "TransactionalStateCache.itemTypeMustBeConcrete" ); //$NON-NLS-1$
    final static String EXPECTED_SAME_STATE_ID_MSG = Messages.getServerString( "TransactionalStateCache.expectedStateId" ); //$NON-NLS-1$
    final static String EXPECTED_SAME_ITEM_ID_MSG = Messages.getServerString( "TransactionalStateCache.expectedItemId" ); //$NON-NLS-1$
    /**
     * Name passed to the helper's base class along with the counter service.
     */
    final static String STATE_CACHE = "State Cache"; //$NON-NLS-1$

    public TransactionalStateCache( IComponentMetadataProviderManagerService cmpms, ICounterService counterService,
            boolean inCluster )
        throws TeamRepositoryException
    {
        super( new StateCacheHelper( cmpms, counterService, inCluster ), null, null, null, null );
    }

    /**
     * Add the item in the current transaction.
     *
     * @param item
     * @throws TeamRepositoryException
     */
    public void add( Item item, ITransactionStatus curTxnStatus ) throws TeamRepositoryException
    {
        // The following code adds the new item to this cache.  It is used when a new item is created.
        IItemHandle stateHandle = item.getStateHandle();
        // The entry is stored under the item's state handle and takes the place of any entry the
        // transaction already holds for that state.
        cache.replaceInTxn( stateHandle, item, curTxnStatus );
    }

    /**
     * Delete any cached values of the item in the current transaction.
     *
     * @param handle
     * @throws TeamRepositoryException
     */
    public void delete( IItemHandle handle, ITransactionStatus curTxnStatus ) throws TeamRepositoryException
    {
        // TODO if we saved the removed UUID's in the transaction cache, we might also remove the
        // Item objects in the application cache at commit.
        invalidate( handle, curTxnStatus );
    }


    /**
     * Invalidate all cached values of the item in the current transaction.
     *
     * @param handle
     * @throws TeamRepositoryException
     */
    public void invalidate( final IItemHandle handle, ITransactionStatus curTxnStatus ) throws TeamRepositoryException
    {
        ITransactionalCache.KeyMatcher<IItemHandle> matcher = new ITransactionalCache.KeyMatcher<IItemHandle>() {

            public boolean matches( IItemHandle key )
            {
                // Matches every cached state of the item, whatever its state id, but only where
                // the item type is the same instance as the handle's.
                if (handle.sameItemId( key ) && (handle.getItemType() == key.getItemType())) return true;
                else return false;
            }

        };

        cache.invalidateInTxnIfMatching( matcher, handle, curTxnStatus );
    }

    protected void validateFetchedState( IItemHandle handle, Item itemState )
            throws InternalRepositoryException
    {
        super.validateFetchedState( handle, itemState );
        // Beyond the base checks, the fetched state id must equal the requested one, otherwise an
        // InternalRepositoryException is thrown.
        if (!handle.getStateId().equals( itemState.getStateId() )) {
            // FIXME fix strings
            throw new InternalRepositoryException( NLS.bind( EXPECTED_SAME_ITEM_ID_MSG, handle, new Object[] {itemState} ) );
        }
    }

    protected Item getItemFromHandleAndValue( IItemHandle handle, Item value, Connection conn, ITransactionStatus curTxnStatus, boolean makeCopy )
    {
        // Since this cache never handles ItemHandles, we can just ignore the conn
        return getItemFromHandleAndValueWithoutContext( handle, value, curTxnStatus, makeCopy );
    }

    protected Item getItemFromHandleAndValueWithoutContext( IItemHandle handle, Item value, ITransactionStatus curTxnStatus, boolean makeCopy )
    {
        // Copies only on request; otherwise the cached instance itself is returned, so callers
        // must not change it.
        if ( makeCopy )
            value = makeCopy( value );
        return value;
    }

    public void invalidateState( IItemHandle handle, ITransactionStatus curTxnStatus ) throws TeamRepositoryException
    {
        // Unlike invalidate, this drops only the entry for this exact state and leaves the item's
        // other states cached.
        cache.invalidateInTxn( handle, curTxnStatus );
    }

    public void invalidateAllStates( ITransactionStatus curTxnStatus ) throws TeamRepositoryException
    {
        cache.invalidateAllInTxn( curTxnStatus );
    }

    public void putIfAbsent( Item item ) throws TeamRepositoryException
    {
        // Not tied to a transaction, and an existing entry for the same state is left in place.
        cache.putIfAbsent( item.getStateHandle(), item );
    }
}
