package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.jfs.app.distributed.IDistributedMap;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.internal.util.ObjectSizer;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.IDistributedOperationService;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.ITransactionStatus;
import com.ibm.team.repository.service.internal.counters.ICounterService;
import com.ibm.team.repository.service.internal.counters.IRangeCounter;
import com.ibm.team.repository.service.internal.counters.IScalarCounter;
import com.ibm.team.repository.service.internal.dataaccess.IGenericMediatorService;
import com.ibm.team.repository.service.internal.dataaccess.IMediatorService;
import com.ibm.team.repository.service.internal.util.ItemEmfUtils;

import java.lang.reflect.UndeclaredThrowableException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public abstract class AbstractTransactionalItemCache<H extends IItemHandle, InternalKey, I extends Item, V> {

	protected static abstract class AbstractItemCacheHelper<H extends IItemHandle, InternalKey, I extends Item, V> implements TransactionalCache.Policy<H, InternalKey,  V, Connection, Long>, TransactionalCache.ICounterServiceProvider {

		private static final String SUMMARY_GROUP = "Item Cache Summary";
		static final String DETAILS = " Details";
		
		static final String ADDED = "added";
		static final String AUTOUPDATED = "autoUpdated";
		static final String MISSES = "misses";
		static final String HITS = "hits";
		static final String INVALIDATED = "invalidated";
		static final String ESTIMATED_SIZE = "estimated size";
		
		private final IComponentMetadataProviderManagerService cmpms;
		private final ConcurrentMap<IItemType, IMediatorService> mediators = new ConcurrentHashMap<IItemType, IMediatorService>(256);
		private final ICounterService counterService;
		
		private final IScalarCounter cacheAddedCounter;
		private final IScalarCounter cacheAutoUpdatedCounter;
		private final IScalarCounter cacheHitCounter;
		private final IScalarCounter cacheInvalidatedCounter;
		private final IScalarCounter cacheMissCounter;
		
		private final String cacheName;
		private final String DETAILS_GROUP;
		
		public AbstractItemCacheHelper(IComponentMetadataProviderManagerService cmpms, ICounterService counterService, String cacheName) {
			this.cmpms = cmpms;
			this.cacheName = cacheName;
			// For example, a cacheName of "Items" gives the group name "Items Details".
			this.DETAILS_GROUP = cacheName + DETAILS;
			this.counterService = counterService;
			
		
			cacheAddedCounter = createScalarCounter(ADDED);
			cacheAutoUpdatedCounter = createScalarCounter(AUTOUPDATED);
			cacheHitCounter = createScalarCounter(HITS);
			cacheInvalidatedCounter = createScalarCounter(INVALIDATED);
			cacheMissCounter = createScalarCounter(MISSES);
		}

		/**
		 * Returns null when there is no counter service. incrementCounter treats a null counter as
		 * a no-op, so counting stays optional throughout.
		 */
		private IScalarCounter createScalarCounter(String facetName) {
			if (counterService == null) {
				return null;
			}
			IScalarCounter counter = counterService.createScalarCounter(SUMMARY_GROUP, cacheName, facetName);
			return counter;
		}
		
		
		/**
		 * A per-type counter is requested on every hit or miss. Its group is DETAILS_GROUP and its
		 * name is the item type's name.
		 */
		private IScalarCounter createScalarCounterForType(H key, String facetName) {
			if (counterService == null) {
				return null;
			}
			String name = key.getItemType().getName();
			IScalarCounter counter = counterService.createScalarCounter(DETAILS_GROUP, name, facetName);
			return counter;
		}

		
		private IRangeCounter createRangeCounterForType(H key) {
			if (counterService == null) {
				return null;
			}
			String name = key.getItemType().getName();
			IRangeCounter counter = counterService.createRangeCounter(DETAILS_GROUP, name, ESTIMATED_SIZE);
			return counter;
		}
		
		
		@Override
		public void cacheAdded(H key) {
			incrementCounter(cacheAddedCounter, 1);
		}


		@Override
		public void cacheAutoUpdated(H key) {
			incrementCounter(cacheAutoUpdatedCounter, 1);
		}

		
		@Override
		public void cacheHit(H key) {
			incrementCounter(cacheHitCounter, 1);

			// Hits and misses are counted both in the summary group and per item type; added,
			// auto-updated and invalidated events are counted only in the summary.
			IScalarCounter cacheHitCounterForType = createScalarCounterForType(key, HITS);
			incrementCounter(cacheHitCounterForType, 1);
		}

		
		@Override
		public void cacheInvalidated(H key) {
			incrementCounter(cacheInvalidatedCounter, 1);
		}

		
		@Override
		public void cacheMiss(H key) {
			incrementCounter(cacheMissCounter, 1);

			IScalarCounter cacheMissCounterForType = createScalarCounterForType(key, MISSES);
			incrementCounter(cacheMissCounterForType, 1);
		}

		private void incrementCounter(IScalarCounter counter, int count) {
			if (counterService == null) {
				return;
			}
			if (counter == null) {
				return;
			}
			counterService.incrementCounter(counter, count);
		}

		
		@Override
		public Long computeExtraInfo(H key, V value) {
			if (value == null) {
				return null;
			}
			long size = ObjectSizer.getSize(value);
			Long result = Long.valueOf(size);
			return result;
		}

		
		/**
		 * Groups handles by mediator service. Handles whose service exposes a generic mediator are
		 * batched per generic service; the rest are batched per mediator service. Every requested
		 * handle ends with exactly one callback put per occurrence: fetched items under a handle
		 * built from the item, and null for the rest.
		 */
		protected void computeItems(Collection<H> handles, Connection conn, TransactionalCache.ComputeCallback<H, I> callback) throws TeamRepositoryException {
			
			Map<IGenericMediatorService, List<H>> generic = new HashMap<IGenericMediatorService, List<H>>();
			Map<IMediatorService, List<H>> nonGeneric = new HashMap<IMediatorService, List<H>>();
			
			for (H handle : handles) {
				IMediatorService svc = serviceFor(handle);
				IGenericMediatorService gSvc = svc.getGenericMediatorService();
				if (gSvc == null) {
					List<H> list = nonGeneric.get(svc);
					if (list == null) {
						list = new ArrayList<H>();
						nonGeneric.put(svc, list);
					}
					list.add(handle);
				}
				else {
					List<H> list = generic.get(gSvc);
					if (list == null) {
						list = new ArrayList<H>();
						generic.put(gSvc, list);
					}
					list.add(handle);
				}
			}
			
			// Keys come from the returned items, not from the requests. A handle counts as fetched
			// only when some item converts to the same internal key.
			Set<InternalKey> fetched = new HashSet<InternalKey>(handles.size());
			
			//First go fetch all the generic
			for (Map.Entry<IGenericMediatorService, List<H>> entry : generic.entrySet()) {
				IGenericMediatorService gSvc = entry.getKey();
				List<H> list = entry.getValue();
				List<Item> itemStates = genericHandleFetch(gSvc, conn, list);
				
				for (Item genericItem : itemStates) {
					@SuppressWarnings("unchecked")
					I item = (I) genericItem;
					if (item == null)
						continue;

					// Items are made immutable and protected before the callback sees them,
					// because the cached reference itself may later be returned when makeCopy is
					// false.
					makeImmutableAndProtect(item);
					H handle = convertToHandle(item);
					callback.put(handle, item);
					InternalKey keyId = toInternalKey(handle);
					fetched.add(keyId);
				}
			}
			
			
			//Next go fetch all the non generic
			for (Map.Entry<IMediatorService, List<H>> entry : nonGeneric.entrySet()) {
				IMediatorService svc = entry.getKey();
				List<H> list = entry.getValue();
				Item[] itemStates = nonGenericHandleFetch(svc, conn, list);
				
				for (int i=0; i<itemStates.length; i++) {
					Item genericItem = itemStates[i];
					@SuppressWarnings("unchecked")
					I item = (I) genericItem;
					if (item == null)
						continue;

					makeImmutableAndProtect(item);
					H handle = convertToHandle(item);
					callback.put(handle, item);
					InternalKey keyId = toInternalKey(handle);
					fetched.add(keyId);
				}
			}
						
			
			//Finally inform the callback that null values are in fact the TRUTH
			for (H handle : handles) {
				InternalKey keyId = toInternalKey(handle);
				if (fetched.contains(keyId)) {
					continue;
				}
				callback.put(handle, null);
			}
		}
		
		
		protected abstract List<Item> genericHandleFetch(IGenericMediatorService gSvc, Connection conn, List<H> handles) throws TeamRepositoryException;
		protected abstract Item[] nonGenericHandleFetch(IMediatorService svc, Connection conn, List<H> handles) throws TeamRepositoryException;
	

		/**
		 * Moves the per-type size range by the difference between the two sizes. For example, old
		 * 400 and new 650 give -400 then +650, a net +250. A null side is skipped, which covers
		 * first insertion and removal.
		 */
		@Override
		public void extraInfoChanged(H key, Long oldExtraInfo,	Long newExtraInfo) {
			IRangeCounter cacheCounter = createRangeCounterForType(key);
			if (cacheCounter == null)
				return;
			
			if (oldExtraInfo != null) {
				long size = oldExtraInfo.longValue();
				counterService.updateCounter(cacheCounter, -size);
			}
			
			if (newExtraInfo != null) {
				long size = newExtraInfo.longValue();
				counterService.updateCounter(cacheCounter, size);
			}
		}

		
		/**
		 * Resolves the mediator service for the handle's item type. It throws if the type is null,
		 * if the type has no EClass adapter, or if no service exists for that EClass. Only
		 * successful lookups are memoized; concurrent callers may resolve the same type twice.
		 */
		protected IMediatorService serviceFor(IItemHandle handle) throws InternalRepositoryException {
			IItemType type = handle.getItemType();
			if (type == null)
				throw new InternalRepositoryException(NLS.bind(UNABLE_TO_FIND_MSG, handle));
			IMediatorService svc = mediators.get(type);
			if (svc != null)
				return svc;
			EClass cls = (EClass) type.getAdapter(EClass.class);
			if (cls == null)
				throw new InternalRepositoryException(NLS.bind(UNABLE_TO_FIND_ECLASS_MSG, handle));
			svc = cmpms.getMediatorService(cls);
			if (svc == null)
				throw new InternalRepositoryException(NLS.bind(UNABLE_TO_FIND_SERVICE_MSG, handle));
			mediators.put(type, svc);
			return svc;
		}
		
		protected void makeImmutableAndProtect(Item item) {
			if (item == null)
				return;
			item.makeImmutable();
			item.protect();
		}
		
		protected abstract H convertToHandle(I item);
		
		@Override
		public ICounterService getCounterService() {
			return this.counterService;
		}
	}
	
	static final String EXPECTED_STATE_MSG = Messages.getServerString("AbstractTransactionalItemCache.expectedSameState"); //$NON-NLS-1$
	static final String TOO_MANY_HANDLES_MSG = Messages.getServerString("AbstractTransactionalItemCache.tooManyHandles"); //$NON-NLS-1$
	static final String TOO_FEW_HANDELS_MSG = Messages.getServerString("AbstractTransactionalItemCache.tooFewHandles"); //$NON-NLS-1$
	static final String EXPECTED_SAME_ITEM_MSG = Messages.getServerString("AbstractTransactionalItemCache.expectedSameItemId"); //$NON-NLS-1$
	static final String UNABLE_TO_FIND_MSG = Messages.getServerString("AbstractTransactionalItemCache.unableToFindType"); //$NON-NLS-1$
	static final String UNABLE_TO_FIND_ECLASS_MSG = Messages.getServerString("AbstractTransactionalItemCache.uanbleToFindEClass"); //$NON-NLS-1$
	static final String UNABLE_TO_FIND_SERVICE_MSG = Messages.getServerString("AbstractTransactionalItemCache.unableToFindMediatorService"); //$NON-NLS-1$
	
	
	protected final AbstractItemCacheHelper<H, InternalKey, I, V> helper;
	
	
	protected final ITransactionalCache<H, V, Connection> cache;

	
	protected AbstractTransactionalItemCache(AbstractItemCacheHelper<H, InternalKey, I, V> helper, 
			IDistributedOperationService distributedOperationService, String cacheName, IDistributedMap.Serializer<InternalKey, String> internalKeySerializer, IDistributedMap.Serializer<V, byte[]> serializer) throws TeamRepositoryException {
		this.helper = helper;
		this.cache = new TransactionalCache<H, InternalKey, V, Connection, Long>(helper, distributedOperationService, cacheName, internalKeySerializer, serializer);
	}
	
	/**
	 * 
	 * @param handle       item handle for which to get a copy
	 * @param conn         a connection on which to load the item or null if it is known that the item is of a type that
	 *                     doesn't need a connection and can be loaded from a version table or null if you expect a
	 *                     hit in the cache.  However, if you are fairly high up in the web call stack you might have
	 *                     a scenario where you have this cache loaded because gardeners want to run in the cache while
	 *                     they hold a transaction.  In this case it is very important that the hit in the cache not
	 *                     lead to a miss in the cache which requires performing SQL against the RDB.  In this case,
	 *                     even though you might be relying on getting a hit, it is suggested that you pass in a valid
	 *                     connection so that if there is an unexpected cache miss (in a worst case scnario when this
	 *                     is the first request to occur during a totally cold start of the repository) then things
	 *                     still work.
	 * @param curTxnStatus current transactional status containing information about whether an up to date transaction
	 *                     is being used.
	 * @param makeCopy If true, the reference returned should be treated as a fresh copy of the reference in the cache
	 *                 subsequent changes to the states will not effect the cache.  If false, the reference returned should
	 *                 be treated as a reference that is coming out of the cache.  Subsequent change to its state can potentially
	 *                 affect the items in the cache.
	 * 
	 * @return a copy of the item state associated with the handle.
	 * 
	 * @throws TeamRepositoryException
	 */
	public I get(H handle, Connection conn, ITransactionStatus curTxnStatus, boolean makeCopy) throws TeamRepositoryException {
		
		// A handle that carries a full state is replaced by a handle converted from that state, so
		// the cache key matches what computeItems stores for the item.
		if (handle.hasFullState()) {
			@SuppressWarnings("unchecked")
			I item = (I) handle.getFullState();
			handle = helper.convertToHandle(item);
		}
		
		V value = cache.getComplete(handle, conn, curTxnStatus);
		
		return getItemFromHandleAndValue(handle, value, conn, curTxnStatus, makeCopy);
	}

	protected abstract I getItemFromHandleAndValue(H handle, V value, Connection conn, ITransactionStatus curTxnStatus, boolean makeCopy) throws TeamRepositoryException;

	/**
	 * This method gets you an item if there is no need to query the database.  If the object is not in the cache, it
	 * will never look in the database nor will it run any gardeners.  This method can be used safely up high in the
	 * web call stack when you don't actually have a connection.  Callers must code around the case where the item
	 * does not come out of the cache.
	 * 
	 * @param handle       handle for which to get the item.
	 * @param curTxnStatus current transactional status containing information about whether an up to date transaction
	 *                     is being used.
	 * @param makeCopy     If true, the reference returned should be treated as a fresh copy of the reference in the cache
	 *                     subsequent changes to the states will not effect the cache.  If false, the reference returned should
	 *                     be treated as a reference that is coming out of the cache.  Subsequent change to its state can potentially
	 *                     affect the items in the cache.
	 * @return an item if in the cache, else null.
	 * @throws TeamRepositoryException
	 */
	public I getIfPresent(H handle, ITransactionStatus curTxnStatus, boolean makeCopy) throws TeamRepositoryException {
		
		if (handle.hasFullState()) {
			@SuppressWarnings("unchecked")
			I item = (I) handle.getFullState();
			handle = helper.convertToHandle(item);
		}
		
		// Never waits for a load. Null is returned unless a future exists, has already completed
		// and was not cancelled. A load that failed still rethrows its cause through getValue.
		Future<V> fV = cache.getIfPresent(handle, curTxnStatus);
		if (fV == null)
			return null;
		if (!fV.isDone())
			return null;
		if (fV.isCancelled())
			return null;
		
		V value;
		try {
			value = getValue(fV);
		} catch (CancellationException e) {
			return null;
		}
		
		return getItemFromHandleAndValueWithoutContext(handle, value, curTxnStatus, makeCopy);
		
	}
	protected abstract I getItemFromHandleAndValueWithoutContext(H handle, V value, ITransactionStatus curTxnStatus, boolean makeCopy) throws TeamRepositoryException;
	
	
	/**
	 * 
	 * @param handles the list of handles for which you want item states
	 * @param conn a connection on which to load the item or null if it is known that the item is of a type that
	 *             doesn't need a connection and can be loaded from a version table.
	 * @param curTxnStatus current transactional status containing information about whether an up to date transaction
	 *                     is being used.
	 * @param makeCopy     If true, the reference returned should be treated as a fresh copy of the reference in the cache
	 *                     subsequent changes to the states will not effect the cache.  If false, the reference returned should
	 *                     be treated as a reference that is coming out of the cache.  Subsequent change to its state can potentially
	 *                     affect the items in the cache.
	 * @return a list of copies of each of the items.  The null values are returned when an item doesn't exist.
	 */
	public ArrayList<I> get(Collection<? extends H> handles, Connection conn, ITransactionStatus curTxnStatus, boolean makeCopy) throws TeamRepositoryException {
		
		ArrayList<I> results = new ArrayList<I>();
		// Null or empty input gives an empty, modifiable list.
		if (handles == null || handles.isEmpty())
			return results;
		
		results.ensureCapacity(handles.size());
		
		// A single handle goes through get(handle, ...), which uses getComplete instead of the
		// batched path.
		if (handles.size() == 1) {
			H handle = handles.iterator().next();
			I item = get(handle, conn, curTxnStatus, makeCopy);
			results.add(item);
			return results;
		}
		
		List<H> stillNeeded = new ArrayList<H>(handles.size()); //These are the handles that I still have not fetched
		
		//Replace handles carrying a full state by handles converted from that state
		for (H handle: handles) {
			if (handle.hasFullState()) {
				@SuppressWarnings("unchecked")
				I item = (I) handle.getFullState();
				handle = helper.convertToHandle(item);
			}
			
			stillNeeded.add(handle);
		}
		
		Map<InternalKey, I> items = new HashMap<InternalKey, I>();
		// Repeats for as long as innerGet hands back handles whose futures were null or cancelled.
		// It ends only when every handle has an entry in items.
		do {
			stillNeeded = innerGet(stillNeeded, conn, curTxnStatus, items, makeCopy);
		} while (stillNeeded != null && !stillNeeded.isEmpty());
		
		
		// Walks the caller's original handles, so results line up with the input order. Duplicate
		// handles receive the same item, and a handle with no item gets null.
		for (H handle : handles) {
			InternalKey keyId = helper.toInternalKey(handle);
			I item = items.get(keyId);
			results.add(item);
		}
		
		return results;
	}
	

	/**
	 * Runs one round of lookups. The cache must return exactly one future per handle, in the same
	 * order, or an InternalRepositoryException is thrown. Keys already in itemStates are skipped,
	 * so duplicate handles and items resolved in earlier rounds are not rebuilt. A null item is
	 * stored too, which marks the handle as done. Handles whose future is null or cancelled are
	 * returned for another round; null means none are left.
	 */
	protected List<H> innerGet(Collection<? extends H> handles, Connection conn, ITransactionStatus curTxnStatus, Map<InternalKey, I> itemStates, boolean makeCopy) throws TeamRepositoryException {
		
		List<H> stillNeeded = null;
		List<? extends Future<V>> futureValues = cache.get(handles, conn, curTxnStatus);
		
		Iterator<? extends H> handleItr = handles.iterator();
		Iterator<? extends Future<V>> futureItr = futureValues.iterator();
		while (handleItr.hasNext() && futureItr.hasNext()) {
			H handle = handleItr.next();
			Future<V> future = futureItr.next();
			if (future == null) {
				future = null;
			}
			else {
				try {
					InternalKey keyId = helper.toInternalKey(handle);
					if (!itemStates.containsKey(keyId)) {
						V value = getValue(future);
						I itemState = getItemFromHandleAndValue(handle, value, conn, curTxnStatus, makeCopy);
						if (itemState != null) {
							// Only non-null states are checked; a null state stands for a missing
							// item.
							validateFetchedState(handle, itemState);
						}
						itemStates.put(keyId, itemState);
					}
					continue;
				}
				catch (CancellationException e) {
					future = null;
				}
			}
			
			//When we get here, it is because we did not fetch the item yet.
			if (stillNeeded == null)
				stillNeeded = new ArrayList<H>();
			
			stillNeeded.add(handle);
		}
		

		if (handleItr.hasNext())
			throw new InternalRepositoryException(TOO_MANY_HANDLES_MSG);
		if (futureItr.hasNext())
			throw new InternalRepositoryException(TOO_FEW_HANDELS_MSG);
		return stillNeeded;
	}
	
	
	protected void validateFetchedState(H handle, I itemState) throws InternalRepositoryException {
		// Item types are compared by reference.
		if (handle.getItemType() != itemState.getItemType()) {
			throw new InternalRepositoryException("Item types don't match " + handle.getItemType() + " and " + itemState.getItemType());
		}
		if (!itemState.sameItemId(handle))
			throw new InternalRepositoryException(NLS.bind(EXPECTED_SAME_ITEM_MSG, handle, itemState));
	}
	
	
	/**
	 * Unwraps an ExecutionException. A cause that is a TeamRepositoryException, RuntimeException
	 * or Error is rethrown as is, and any other checked cause is wrapped in
	 * UndeclaredThrowableException. An interrupt becomes an InternalRepositoryException. A
	 * CancellationException passes through to the caller.
	 */
	protected V getValue(Future<V> fv) throws TeamRepositoryException {
		try {
			V value = fv.get();
			return value;
		} catch (ExecutionException e) {
			Throwable cause = e.getCause();
			
			try {
				throw cause;
			} catch (TeamRepositoryException ex) {

				throw ex;
			} catch (RuntimeException ex) {

				throw ex;
			} catch (Error ex) {
				throw ex;
			} catch (Throwable ex) {
				throw new UndeclaredThrowableException(ex);					
			}
			
		} catch (InterruptedException e) {
			throw new InternalRepositoryException(e);
		}
	}
	
	
	/**
	 * Returns a persistent copy of the item. Null gives null, and the value must be an EObject.
	 */
	protected Item makeCopy(Item value) {
		if (value == null)
			return null;
		EObject eObject = (EObject) value;
		eObject = ItemEmfUtils.copyPersistent(eObject);
		value =  (Item) eObject;
		return value;
	}

}
