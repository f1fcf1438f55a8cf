package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.jfs.app.distributed.DistributedOperationException;
import com.ibm.team.jfs.app.distributed.IDistributedMap;
import com.ibm.team.jfs.app.distributed.SerializeableSerializer;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.internal.util.IFutureValue;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.IDistributedOperationService;
import com.ibm.team.repository.service.internal.IRepositoryDatabase;
import com.ibm.team.repository.service.internal.ITransactionStatus;
import com.ibm.team.repository.service.internal.counters.ICounterService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A cache of computed values whose changes follow transactions.
 * <p>
 * The shared entries are kept in the distributed map named by the cache when a distributed
 * operation service, a name and both serializers are given, and otherwise in memory (softly held,
 * so the memory they take can be reclaimed). Values are computed in the calling thread through the
 * {@link Policy}, which also gives the internal keys entries are stored under and is told of hits,
 * misses and changes; a policy that is a {@link PolicyForUncacheable} decides which computed
 * values may be shared.
 * <p>
 * Replacements and invalidations made in a running transaction are seen by that transaction
 * only; they are applied to the shared entries when it commits and dropped when it rolls back.
 * Values computed in a read transaction (or outside any transaction) are shared at once; values
 * computed in a write transaction may reflect its uncommitted changes, so they are kept with the
 * transaction and shared only once it has committed. Values read uncommitted are never shared. A
 * computed value is not shared if the shared entries changed while it was being computed.
 *
 * @param <K> the key type
 * @param <IK> the internal key type entries are stored under
 * @param <V> the value type
 * @param <C> the context used to compute values
 * @param <X> the extra information kept with each value
 */
public class TransactionalCache<K, IK, V, C, X> implements ITransactionalCache<K, V, C> {

    /**
     * What a cache needs to know about its keys and values.
     */
    public interface Policy<K, IK, V, C, X> {

        IK toInternalKey(K key);

        /**
         * @return the value of the key; <code>null</code> is a value too
         */
        V computeValue(K key, C context) throws TeamRepositoryException;

        /**
         * Computes the values of several keys, handing each to the callback. Keys left out are
         * computed one by one.
         */
        void computeValues(Collection<K> keys, C context, ComputeCallback<K, V> callback) throws TeamRepositoryException;

        /**
         * @return the extra information kept with a shared value, such as its size
         */
        X computeExtraInfo(K key, V value);

        /**
         * Told when a shared entry is added, replaced or removed; either side is <code>null</code>
         * when the entry is added or removed.
         */
        void extraInfoChanged(K key, X oldExtraInfo, X newExtraInfo);

        void cacheHit(K key);

        void cacheMiss(K key);

        void cacheAdded(K key);

        void cacheAutoUpdated(K key);

        void cacheInvalidated(K key);
    }

    /**
     * Implemented by policies of caches where some computed values must not be shared.
     */
    public interface PolicyForUncacheable<K, V> {

        /**
         * @return whether the computed value of the key may be shared
         */
        boolean allowCachedValue(K key, V value);
    }

    /**
     * Receives values computed in a batch.
     */
    public interface ComputeCallback<K, V> {

        void put(K key, V value) throws TeamRepositoryException;
    }

    /**
     * Implemented by policies that count with a counter service.
     */
    public interface ICounterServiceProvider {

        ICounterService getCounterService();
    }

    private static final Log LOG = LogFactory.getLog(TransactionalCache.class);

    private static final String APPLY_FAILED_MSG = Messages.getServerString("TransactionalCache.applyFailed"); //$NON-NLS-1$

    /** Stands for a value a transaction has invalidated and not computed again since. */
    private static final Object INVALID = new Object();

    private final Policy<K, IK, V, C, X> policy;

    private final Store store;

    /** The state of the running transactions that used this cache. */
    private final Map<ITransactionStatus, TransactionState> transactions = new ConcurrentHashMap<ITransactionStatus, TransactionState>();

    /**
     * Counts the changes applied to the shared entries; guarded by itself. A value computed while
     * it changed is not shared, since it may have been read before the change.
     */
    private final long[] generation = new long[1];

    /**
     * @param policy the policy of the keys and values
     * @param distributedOperationService the service giving the distributed map, or
     *            <code>null</code> to keep the entries in memory
     * @param cacheName the name of the distributed map, or <code>null</code>
     * @param keySerializer the serializer of the internal keys, or <code>null</code>
     * @param valueSerializer the serializer of the values, or <code>null</code>
     */
    public TransactionalCache(Policy<K, IK, V, C, X> policy, IDistributedOperationService distributedOperationService, String cacheName,
            IDistributedMap.Serializer<IK, String> keySerializer, IDistributedMap.Serializer<V, byte[]> valueSerializer) throws TeamRepositoryException {
        this.policy = policy;
        if (distributedOperationService != null && cacheName != null && keySerializer != null && valueSerializer != null) {
            this.store = new DistributedStore(distributedOperationService, cacheName, keySerializer, valueSerializer);
        } else {
            this.store = new LocalStore();
        }
    }

    // ------------------------------------------------------------------ reading

    public Future<V> get(K key, C context, ITransactionStatus txStatus) throws TeamRepositoryException {
        return new DoneFuture<V>(getComplete(key, context, txStatus));
    }

    public V getComplete(K key, C context, ITransactionStatus txStatus) throws TeamRepositoryException {
        IK internalKey = policy.toInternalKey(key);
        TransactionState state = stateOf(txStatus);
        if (state != null) {
            synchronized (state) {
                Object seen = state.lookup(key, internalKey);
                if (seen != INVALID) {
                    return cast(seen);
                }
                if (state.isChanged(key, internalKey)) {
                    V value = policy.computeValue(key, context);
                    state.recomputed(key, internalKey, value);
                    return value;
                }
            }
        }
        DistributedValue<V, X> entry = store.get(internalKey);
        if (entry != null) {
            policy.cacheHit(key);
            return entry.getValue();
        }
        policy.cacheMiss(key);
        long before = currentGeneration();
        V value = policy.computeValue(key, context);
        computed(key, internalKey, value, before, txStatus);
        return value;
    }

    /**
     * Values at hand are returned at once; the others are computed in one batch.
     */
    public List<Future<V>> get(Collection<? extends K> keys, C context, ITransactionStatus txStatus) throws TeamRepositoryException {
        List<IK> internalKeys = new ArrayList<IK>(keys.size());
        Map<IK, V> found = new HashMap<IK, V>();
        Map<IK, K> recompute = new LinkedHashMap<IK, K>();
        Map<IK, K> missing = new LinkedHashMap<IK, K>();
        TransactionState state = stateOf(txStatus);
        for (K key : keys) {
            IK internalKey = policy.toInternalKey(key);
            internalKeys.add(internalKey);
            if (found.containsKey(internalKey) || recompute.containsKey(internalKey) || missing.containsKey(internalKey)) {
                continue;
            }
            if (state != null) {
                synchronized (state) {
                    Object seen = state.lookup(key, internalKey);
                    if (seen != INVALID) {
                        found.put(internalKey, this.<V> cast(seen));
                        continue;
                    }
                    if (state.isChanged(key, internalKey)) {
                        recompute.put(internalKey, key);
                        continue;
                    }
                }
            }
            DistributedValue<V, X> entry = store.get(internalKey);
            if (entry != null) {
                policy.cacheHit(key);
                found.put(internalKey, entry.getValue());
            } else {
                policy.cacheMiss(key);
                missing.put(internalKey, key);
            }
        }
        if (!recompute.isEmpty()) {
            Map<IK, V> values = computeAll(recompute, context);
            synchronized (state) {
                for (Map.Entry<IK, K> each : recompute.entrySet()) {
                    state.recomputed(each.getValue(), each.getKey(), values.get(each.getKey()));
                }
            }
            found.putAll(values);
        }
        if (!missing.isEmpty()) {
            long before = currentGeneration();
            Map<IK, V> values = computeAll(missing, context);
            for (Map.Entry<IK, K> each : missing.entrySet()) {
                computed(each.getValue(), each.getKey(), values.get(each.getKey()), before, txStatus);
            }
            found.putAll(values);
        }
        List<Future<V>> futures = new ArrayList<Future<V>>(internalKeys.size());
        for (IK internalKey : internalKeys) {
            futures.add(new DoneFuture<V>(found.get(internalKey)));
        }
        return futures;
    }

    /**
     * Computes the values of the keys in one batch; a key the batch leaves out is computed alone.
     */
    private Map<IK, V> computeAll(Map<IK, K> keys, C context) throws TeamRepositoryException {
        final Map<IK, V> values = new HashMap<IK, V>();
        policy.computeValues(new ArrayList<K>(keys.values()), context, new ComputeCallback<K, V>() {
            public void put(K key, V value) throws TeamRepositoryException {
                values.put(policy.toInternalKey(key), value);
            }
        });
        for (Map.Entry<IK, K> each : keys.entrySet()) {
            if (!values.containsKey(each.getKey())) {
                values.put(each.getKey(), policy.computeValue(each.getValue(), context));
            }
        }
        return values;
    }

    /**
     * Never computes: <code>null</code> unless the value is at hand.
     */
    public IFutureValue<V> getIfPresent(K key, ITransactionStatus txStatus) throws TeamRepositoryException {
        IK internalKey = policy.toInternalKey(key);
        TransactionState state = stateOf(txStatus);
        if (state != null) {
            synchronized (state) {
                Object seen = state.lookup(key, internalKey);
                if (seen != INVALID) {
                    return new DoneFuture<V>(this.<V> cast(seen));
                }
                if (state.isChanged(key, internalKey)) {
                    return null;
                }
            }
        }
        DistributedValue<V, X> entry = store.get(internalKey);
        if (entry == null) {
            return null;
        }
        policy.cacheHit(key);
        return new DoneFuture<V>(entry.getValue());
    }

    /**
     * Handles a value computed because no entry was shared: it is shared at once, kept with the
     * transaction until it commits, or only handed back, depending on the transaction.
     */
    private void computed(K key, IK internalKey, V value, long generationBefore, ITransactionStatus txStatus) throws TeamRepositoryException {
        byte type = txStatus == null || txStatus.isDone() ? IRepositoryDatabase.TXN_NONE : txStatus.transactionType();
        if (type == IRepositoryDatabase.TXN_WRITE) {
            TransactionState state = stateFor(txStatus);
            synchronized (state) {
                state.pending.put(internalKey, new Pending(key, value, generationBefore));
            }
        } else if (type != IRepositoryDatabase.TXN_READ_UNCOMMITTED) {
            share(key, internalKey, value, generationBefore);
        }
    }

    /**
     * Shares a value unless the policy refuses it or the shared entries changed since
     * <code>generationBefore</code>. An entry already shared is kept.
     */
    private void share(K key, IK internalKey, V value, long generationBefore) throws TeamRepositoryException {
        if (policy instanceof PolicyForUncacheable) {
            @SuppressWarnings("unchecked")
            PolicyForUncacheable<K, V> uncacheable = (PolicyForUncacheable<K, V>) policy;
            if (!uncacheable.allowCachedValue(key, value)) {
                return;
            }
        }
        X extraInfo = policy.computeExtraInfo(key, value);
        boolean added;
        synchronized (generation) {
            added = generation[0] == generationBefore && store.putIfAbsent(key, internalKey, new DistributedValue<V, X>(value, extraInfo));
        }
        if (added) {
            policy.cacheAdded(key);
            policy.extraInfoChanged(key, null, extraInfo);
        }
    }

    public void putIfAbsent(K key, V value) throws TeamRepositoryException {
        share(key, policy.toInternalKey(key), value, currentGeneration());
    }

    private long currentGeneration() {
        synchronized (generation) {
            return generation[0];
        }
    }

    // ------------------------------------------------------------------ changing

    public void invalidateInTxn(K key, ITransactionStatus txStatus) throws TeamRepositoryException {
        IK internalKey = policy.toInternalKey(key);
        TransactionState state = stateFor(txStatus);
        if (state == null) {
            synchronized (generation) {
                generation[0]++;
                removeShared(key, internalKey);
            }
            return;
        }
        synchronized (state) {
            state.pending.remove(internalKey);
            state.changes.put(internalKey, new Change(key, false, INVALID));
        }
    }

    public void replaceInTxn(K key, V value, ITransactionStatus txStatus) throws TeamRepositoryException {
        IK internalKey = policy.toInternalKey(key);
        TransactionState state = stateFor(txStatus);
        if (state == null) {
            synchronized (generation) {
                generation[0]++;
                replaceShared(key, internalKey, value);
            }
            return;
        }
        synchronized (state) {
            state.pending.remove(internalKey);
            state.changes.put(internalKey, new Change(key, true, value));
        }
    }

    public void invalidateInTxnIfMatching(KeyMatcher<K> matcher, ITransactionStatus txStatus) throws TeamRepositoryException {
        TransactionState state = stateFor(txStatus);
        if (state == null) {
            synchronized (generation) {
                generation[0]++;
                removeSharedMatching(matcher);
            }
            return;
        }
        synchronized (state) {
            state.invalidateMatching(matcher);
        }
    }

    /**
     * The element key is invalidated along with the keys the matcher matches.
     */
    public void invalidateInTxnIfMatching(KeyMatcher<K> matcher, K elementKey, ITransactionStatus txStatus) throws TeamRepositoryException {
        invalidateInTxn(elementKey, txStatus);
        invalidateInTxnIfMatching(matcher, txStatus);
    }

    public void invalidateAllInTxn(ITransactionStatus txStatus) throws TeamRepositoryException {
        invalidateInTxnIfMatching(null, txStatus);
    }

    // ------------------------------------------------------------------ transactions

    /**
     * @return the state of the transaction, or <code>null</code> if it has none
     */
    private TransactionState stateOf(ITransactionStatus txStatus) {
        return txStatus == null ? null : transactions.get(txStatus);
    }

    /**
     * @return the state of the transaction, created and set to be completed with it; or
     *         <code>null</code> when there is no running transaction and changes apply at once
     */
    private TransactionState stateFor(final ITransactionStatus txStatus) {
        if (txStatus == null || txStatus.isDone()) {
            return null;
        }
        synchronized (transactions) {
            TransactionState state = transactions.get(txStatus);
            if (state == null) {
                state = new TransactionState();
                transactions.put(txStatus, state);
                txStatus.registerOnCompleteRunnable(new Runnable() {
                    public void run() {
                        completed(txStatus);
                    }
                });
            }
            return state;
        }
    }

    /**
     * Applies what a committed transaction did to the shared entries; a transaction that failed
     * leaves them as they are. Runs when the transaction completes, after its commit.
     */
    private void completed(ITransactionStatus txStatus) {
        TransactionState state = transactions.remove(txStatus);
        if (state == null || !Boolean.TRUE.equals(outcome(txStatus))) {
            return;
        }
        try {
            synchronized (state) {
                for (Map.Entry<IK, Pending> each : state.pending.entrySet()) {
                    Pending pending = each.getValue();
                    share(pending.key, each.getKey(), pending.value, pending.generation);
                }
                synchronized (generation) {
                    generation[0]++;
                    for (KeyMatcher<K> matcher : state.matchers) {
                        removeSharedMatching(matcher);
                    }
                    for (Map.Entry<IK, Change> each : state.changes.entrySet()) {
                        Change change = each.getValue();
                        if (change.replaced) {
                            replaceShared(change.key, each.getKey(), this.<V> cast(change.value));
                        } else {
                            removeShared(change.key, each.getKey());
                        }
                    }
                }
            }
        } catch (TeamRepositoryException e) {
            LOG.error(NLS.bind(APPLY_FAILED_MSG, txStatus.getId()), e);
        }
    }

    private static Boolean outcome(ITransactionStatus txStatus) {
        try {
            return txStatus.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    private void replaceShared(K key, IK internalKey, V value) throws TeamRepositoryException {
        X extraInfo = policy.computeExtraInfo(key, value);
        DistributedValue<V, X> old = store.put(key, internalKey, new DistributedValue<V, X>(value, extraInfo));
        if (old == null) {
            policy.cacheAdded(key);
        } else {
            policy.cacheAutoUpdated(key);
        }
        policy.extraInfoChanged(key, old == null ? null : old.getExtraInfo(), extraInfo);
    }

    private void removeShared(K key, IK internalKey) throws TeamRepositoryException {
        DistributedValue<V, X> old = store.remove(internalKey);
        if (old != null) {
            policy.cacheInvalidated(key);
            policy.extraInfoChanged(key, old.getExtraInfo(), null);
        }
    }

    /**
     * Removes the shared entries whose key matches, or every entry for a <code>null</code> matcher.
     */
    private void removeSharedMatching(KeyMatcher<K> matcher) throws TeamRepositoryException {
        store.removeMatching(matcher);
    }

    @SuppressWarnings("unchecked")
    private <T> T cast(Object value) {
        return (T) value;
    }

    /**
     * A change a transaction made to a key: a replacement, or an invalidation whose value may
     * have been computed again since ({@link #INVALID} until then).
     */
    private class Change {
        final K key;
        final boolean replaced;
        Object value;

        Change(K key, boolean replaced, Object value) {
            this.key = key;
            this.replaced = replaced;
            this.value = value;
        }
    }

    /**
     * A value computed in a write transaction, to be shared once it commits.
     */
    private class Pending {
        final K key;
        final V value;
        final long generation;

        Pending(K key, V value, long generation) {
            this.key = key;
            this.value = value;
            this.generation = generation;
        }
    }

    /**
     * What a running transaction did with the cache.
     */
    private class TransactionState {
        final Map<IK, Change> changes = new HashMap<IK, Change>();
        final Map<IK, Pending> pending = new HashMap<IK, Pending>();
        /** Matchers of invalidated keys; <code>null</code> matches every key. */
        final List<KeyMatcher<K>> matchers = new ArrayList<KeyMatcher<K>>();

        /**
         * @return the value the transaction has for the key, or {@link #INVALID}
         */
        Object lookup(K key, IK internalKey) {
            Change change = changes.get(internalKey);
            if (change != null) {
                return change.value;
            }
            Pending computed = pending.get(internalKey);
            if (computed != null) {
                return computed.value;
            }
            return INVALID;
        }

        /**
         * @return whether the transaction invalidated the key, so the shared entry must not be used
         */
        boolean isChanged(K key, IK internalKey) {
            if (changes.containsKey(internalKey)) {
                return true;
            }
            for (KeyMatcher<K> matcher : matchers) {
                if (matcher == null || matcher.matches(key)) {
                    return true;
                }
            }
            return false;
        }

        void recomputed(K key, IK internalKey, V value) {
            Change change = changes.get(internalKey);
            if (change == null) {
                change = new Change(key, false, INVALID);
                changes.put(internalKey, change);
            }
            change.value = value;
        }

        void invalidateMatching(KeyMatcher<K> matcher) {
            matchers.add(matcher);
            for (Iterator<Map.Entry<IK, Change>> it = changes.entrySet().iterator(); it.hasNext();) {
                Map.Entry<IK, Change> each = it.next();
                if (matcher == null || matcher.matches(each.getValue().key)) {
                    it.remove();
                }
            }
            for (Iterator<Pending> it = pending.values().iterator(); it.hasNext();) {
                if (matcher == null || matcher.matches(it.next().key)) {
                    it.remove();
                }
            }
        }
    }

    /**
     * A future that is done when it is made.
     */
    private static class DoneFuture<V> implements IFutureValue<V> {
        private final V value;

        DoneFuture(V value) {
            this.value = value;
        }

        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        public boolean isCancelled() {
            return false;
        }

        public boolean isDone() {
            return true;
        }

        public V get() {
            return value;
        }

        public V get(long timeout, TimeUnit unit) {
            return value;
        }
    }

    // ------------------------------------------------------------------ shared entries

    /**
     * Where the shared entries are kept.
     */
    private abstract class Store {

        abstract DistributedValue<V, X> get(IK internalKey) throws TeamRepositoryException;

        /**
         * @return whether the entry was stored
         */
        abstract boolean putIfAbsent(K key, IK internalKey, DistributedValue<V, X> value) throws TeamRepositoryException;

        /**
         * @return the entry replaced, or <code>null</code>
         */
        abstract DistributedValue<V, X> put(K key, IK internalKey, DistributedValue<V, X> value) throws TeamRepositoryException;

        /**
         * @return the entry removed, or <code>null</code>
         */
        abstract DistributedValue<V, X> remove(IK internalKey) throws TeamRepositoryException;

        /**
         * Removes the entries whose key matches, or all for a <code>null</code> matcher.
         */
        abstract void removeMatching(KeyMatcher<K> matcher) throws TeamRepositoryException;
    }

    /**
     * Entries in the distributed map of the cache's name, stored with their extra information.
     */
    private class DistributedStore extends Store {
        private final IDistributedOperationService service;
        private final String name;
        private final IDistributedMap.Serializer<IK, String> keySerializer;
        private final DistributedValueSerializer<V, X> valueSerializer;
        private volatile IDistributedOperationService.IDistributedMap<IK, DistributedValue<V, X>> map;

        DistributedStore(IDistributedOperationService service, String name, IDistributedMap.Serializer<IK, String> keySerializer,
                IDistributedMap.Serializer<V, byte[]> valueSerializer) throws TeamRepositoryException {
            this.service = service;
            this.name = name;
            this.keySerializer = keySerializer;
            this.valueSerializer = new DistributedValueSerializer<V, X>(valueSerializer,
                    new SerializeableSerializer<X>(TransactionalCache.class.getClassLoader()));
            this.map = service.getMap(name, keySerializer, this.valueSerializer);
        }

        DistributedValue<V, X> get(IK internalKey) throws TeamRepositoryException {
            return map.get(internalKey);
        }

        boolean putIfAbsent(K key, IK internalKey, DistributedValue<V, X> value) throws TeamRepositoryException {
            return map.putIfAbsent(internalKey, value) == null;
        }

        DistributedValue<V, X> put(K key, IK internalKey, DistributedValue<V, X> value) throws TeamRepositoryException {
            while (true) {
                DistributedValue<V, X> old = map.get(internalKey);
                if (old == null ? map.putIfAbsent(internalKey, value) == null : map.replace(internalKey, old, value)) {
                    return old;
                }
            }
        }

        DistributedValue<V, X> remove(IK internalKey) throws TeamRepositoryException {
            return map.remove(internalKey);
        }

        /**
         * The map cannot be searched by key, so every entry goes.
         */
        void removeMatching(KeyMatcher<K> matcher) throws TeamRepositoryException {
            map.destroy();
            map = service.getMap(name, keySerializer, valueSerializer);
        }
    }

    /**
     * Entries in memory, softly held. An entry the garbage collector clears counts as removed.
     */
    private class LocalStore extends Store {
        private final ConcurrentHashMap<IK, Ref> entries = new ConcurrentHashMap<IK, Ref>();
        private final ReferenceQueue<DistributedValue<V, X>> queue = new ReferenceQueue<DistributedValue<V, X>>();

        private class Ref extends SoftReference<DistributedValue<V, X>> {
            final K key;
            final IK internalKey;
            final X extraInfo;

            Ref(K key, IK internalKey, DistributedValue<V, X> value) {
                super(value, queue);
                this.key = key;
                this.internalKey = internalKey;
                this.extraInfo = value.getExtraInfo();
            }
        }

        /**
         * Forgets the entries the garbage collector cleared.
         */
        @SuppressWarnings("unchecked")
        private void expunge() {
            for (Object cleared = queue.poll(); cleared != null; cleared = queue.poll()) {
                Ref ref = (Ref) cleared;
                if (entries.remove(ref.internalKey, ref)) {
                    dropped(ref, null);
                }
            }
        }

        /**
         * Tells the policy an entry left; <code>value</code> is <code>null</code> if it was
         * cleared.
         */
        private void dropped(Ref ref, DistributedValue<V, X> value) {
            if (value != null) {
                policy.cacheInvalidated(ref.key);
            }
            policy.extraInfoChanged(ref.key, ref.extraInfo, null);
        }

        DistributedValue<V, X> get(IK internalKey) {
            expunge();
            Ref ref = entries.get(internalKey);
            return ref == null ? null : ref.get();
        }

        boolean putIfAbsent(K key, IK internalKey, DistributedValue<V, X> value) {
            expunge();
            Ref ref = new Ref(key, internalKey, value);
            while (true) {
                Ref old = entries.putIfAbsent(internalKey, ref);
                if (old == null) {
                    return true;
                }
                if (old.get() != null) {
                    return false;
                }
                if (entries.replace(internalKey, old, ref)) {
                    dropped(old, null);
                    return true;
                }
            }
        }

        DistributedValue<V, X> put(K key, IK internalKey, DistributedValue<V, X> value) {
            expunge();
            return taken(entries.put(internalKey, new Ref(key, internalKey, value)));
        }

        DistributedValue<V, X> remove(IK internalKey) {
            expunge();
            return taken(entries.remove(internalKey));
        }

        /**
         * @return the value of an entry taken out of the map, or <code>null</code>
         */
        private DistributedValue<V, X> taken(Ref old) {
            if (old == null) {
                return null;
            }
            DistributedValue<V, X> value = old.get();
            if (value == null) {
                dropped(old, null);
            }
            return value;
        }

        void removeMatching(KeyMatcher<K> matcher) {
            expunge();
            for (Map.Entry<IK, Ref> each : entries.entrySet()) {
                Ref ref = each.getValue();
                if ((matcher == null || matcher.matches(ref.key)) && entries.remove(each.getKey(), ref)) {
                    dropped(ref, ref.get());
                }
            }
        }
    }

    /**
     * The entry stored in the distributed map: a cached value and the extra information computed
     * for it. Either may be null.
     */
    public static class DistributedValue<V, X> {
        private final V value;
        private final X extraInfo;

        public DistributedValue(V value, X extraInfo) {
            this.value = value;
            this.extraInfo = extraInfo;
        }

        public V getValue() {
            return value;
        }

        public X getExtraInfo() {
            return extraInfo;
        }
    }

    /**
     * Serializes a {@link DistributedValue} with two component serializers, the first for the
     * value and the second for the extra information. Layout: for the value and then the extra
     * information, an int length (-1 for null) followed by that many bytes.
     */
    public static class DistributedValueSerializer<V, X> implements IDistributedMap.CompositeSerializer<DistributedValue<V, X>, byte[]> {

        private IDistributedMap.Serializer<V, byte[]> valueSerializer;
        private IDistributedMap.Serializer<X, byte[]> extraInfoSerializer;

        /**
         * setComponentSerializers must be called before use.
         */
        public DistributedValueSerializer() {
        }

        public DistributedValueSerializer(IDistributedMap.Serializer<V, byte[]> valueSerializer, IDistributedMap.Serializer<X, byte[]> extraInfoSerializer) {
            this.valueSerializer = valueSerializer;
            this.extraInfoSerializer = extraInfoSerializer;
        }

        public byte[] serialize(DistributedValue<V, X> value) throws DistributedOperationException {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try (DataOutputStream dOutput = new DataOutputStream(output)) {
                writePart(value.getValue() == null ? null : valueSerializer.serialize(value.getValue()), dOutput);
                writePart(value.getExtraInfo() == null ? null : extraInfoSerializer.serialize(value.getExtraInfo()), dOutput);
            } catch (IOException exp) {
                throw new DistributedOperationException("This should never happen because we are working with a ByteArrayOutputStream.", exp); //$NON-NLS-1$
            }
            return output.toByteArray();
        }

        public DistributedValue<V, X> deserialize(byte[] bytes) throws DistributedOperationException {
            try (DataInputStream dInput = new DataInputStream(new ByteArrayInputStream(bytes))) {
                byte[] valueBytes = readPart(dInput);
                byte[] extraInfoBytes = readPart(dInput);
                V value = valueBytes == null ? null : valueSerializer.deserialize(valueBytes);
                X extraInfo = extraInfoBytes == null ? null : extraInfoSerializer.deserialize(extraInfoBytes);
                return new DistributedValue<V, X>(value, extraInfo);
            } catch (IOException exp) {
                throw new DistributedOperationException("Truncated distributed cache value", exp); //$NON-NLS-1$
            }
        }

        private static void writePart(byte[] part, DataOutputStream dOutput) throws IOException {
            if (part == null) {
                dOutput.writeInt(-1);
            } else {
                dOutput.writeInt(part.length);
                dOutput.write(part);
            }
        }

        private static byte[] readPart(DataInputStream dInput) throws IOException {
            int length = dInput.readInt();
            if (length < 0) {
                return null;
            }
            byte[] part = new byte[length];
            dInput.readFully(part);
            return part;
        }

        public List<IDistributedMap.Serializer<?, byte[]>> getComponentSerializers() {
            List<IDistributedMap.Serializer<?, byte[]>> s = new ArrayList<IDistributedMap.Serializer<?, byte[]>>();
            s.add(valueSerializer);
            s.add(extraInfoSerializer);
            return s;
        }

        @SuppressWarnings("unchecked")
        public void setComponentSerializers(List<IDistributedMap.Serializer<?, byte[]>> componentSerializers) {
            if (componentSerializers.size() != 2) {
                throw new IllegalArgumentException("Wrong number of component serializers:" + componentSerializers.size()); //$NON-NLS-1$
            }
            valueSerializer = (IDistributedMap.Serializer<V, byte[]>) componentSerializers.get(0);
            extraInfoSerializer = (IDistributedMap.Serializer<X, byte[]>) componentSerializers.get(1);
        }
    }
}
