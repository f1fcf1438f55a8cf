/*
 * Gives a server outside a cluster the named maps, single values and signals of the distributed
 * data interface, all kept in memory. Each get method finds or creates the shared store for its
 * name, then wraps it in a fresh view carrying the caller's serializers. Views built with
 * different serializers therefore share one store. Calling destroy on a view removes its store
 * from the service and empties it, so a later lookup of that name starts with a new store.
 */
package com.ibm.team.repository.service.internal.distributed;

import com.ibm.team.jfs.app.distributed.DistributedOperationException;
import com.ibm.team.jfs.app.distributed.IDistributedDataService;
import com.ibm.team.jfs.app.distributed.IDistributedMap;
import com.ibm.team.jfs.app.distributed.IDistributedSignal;
import com.ibm.team.jfs.app.distributed.IDistributedValue;
import com.ibm.team.repository.service.AbstractService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Distributed data for a server that is not part of a cluster. Maps, value holders and signals
 * live in memory and are shared by name between all callers of this service. Map values and
 * held values are stored in their serialized form, so what a caller reads is always a fresh copy
 * and the conditional operations compare values by their serialized bytes.
 */
public class LocalDistributedDataService extends AbstractService implements IDistributedDataService {

	/**
	 * Keyed by map name; each store maps serialized keys to serialized values.
	 */
	private final ConcurrentMap<String, ConcurrentHashMap<String, Bytes>> maps = new ConcurrentHashMap<String, ConcurrentHashMap<String, Bytes>>();

	private final ConcurrentMap<String, AtomicReference<Bytes>> values = new ConcurrentHashMap<String, AtomicReference<Bytes>>();

	private final ConcurrentMap<String, LocalSignal> signals = new ConcurrentHashMap<String, LocalSignal>();

	/**
	 * Computed once when the service is constructed, so a later change of host name is not seen.
	 */
	private final String nodeId = computeNodeId();

	public <V> IDistributedMap<String, V, DistributedOperationException> getMap(String name,
			IDistributedMap.Serializer<V, byte[]> valueSerializer) throws DistributedOperationException {
		return getMap(name, new StringKeySerializer(), valueSerializer);
	}

	public <K, V> IDistributedMap<K, V, DistributedOperationException> getMap(String name,
			IDistributedMap.Serializer<K, String> keySerializer, IDistributedMap.Serializer<V, byte[]> valueSerializer)
			throws DistributedOperationException {
		// Get first, then putIfAbsent. When two threads race to create the store, both end up with
		// whichever store was inserted first, so no caller keeps a store that others cannot see.
		ConcurrentHashMap<String, Bytes> store = maps.get(name);
		if (store == null) {
			ConcurrentHashMap<String, Bytes> newStore = new ConcurrentHashMap<String, Bytes>();
			store = maps.putIfAbsent(name, newStore);
			if (store == null) {
				store = newStore;
			}
		}
		return new LocalMap<K, V>(name, store, keySerializer, valueSerializer);
	}

	public <V> IDistributedValue<V, DistributedOperationException> getValueHolder(String name,
			IDistributedMap.Serializer<V, byte[]> serializer) throws DistributedOperationException {
		AtomicReference<Bytes> holder = values.get(name);
		if (holder == null) {
			AtomicReference<Bytes> newHolder = new AtomicReference<Bytes>();
			holder = values.putIfAbsent(name, newHolder);
			if (holder == null) {
				holder = newHolder;
			}
		}
		return new LocalValue<V>(name, holder, serializer);
	}

	public IDistributedSignal getSignal(String name) throws DistributedOperationException {
		LocalSignal signal = signals.get(name);
		if (signal == null) {
			LocalSignal newSignal = new LocalSignal();
			signal = signals.putIfAbsent(name, newSignal);
			if (signal == null) {
				signal = newSignal;
			}
		}
		return signal;
	}

	/**
	 * Always false: this service serves a single server.
	 */
	public boolean isInCluster() {
		return false;
	}

	/**
	 * @return the host name of this server
	 */
	public String humanReadableNodeId() {
		return nodeId;
	}

	private static String computeNodeId() {
		try {
			// If the local host name cannot be resolved, the loopback address's host name is used
			// instead, so construction does not fail on an unresolvable host.
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return InetAddress.getLoopbackAddress().getHostName();
		}
	}

	/**
	 * Serialized bytes that compare by content.
	 */
	private static final class Bytes {
		final byte[] data;

		Bytes(byte[] data) {
			this.data = data;
		}

		@Override
		public boolean equals(Object obj) {
			// Content equality is what lets ConcurrentHashMap.replace and the two-argument remove
			// match a stored entry against freshly serialized bytes; comparing array identity
			// would never match.
			return obj instanceof Bytes && Arrays.equals(data, ((Bytes) obj).data);
		}

		@Override
		public int hashCode() {
			return Arrays.hashCode(data);
		}
	}

	private static final class StringKeySerializer implements IDistributedMap.Serializer<String, String> {
		public String serialize(String value) {
			return value;
		}

		public String deserialize(String serialized) {
			return serialized;
		}
	}

	private static <V> Bytes toBytes(IDistributedMap.Serializer<V, byte[]> serializer, V value) throws DistributedOperationException {
		return new Bytes(serializer.serialize(value));
	}

	private static <V> V fromBytes(IDistributedMap.Serializer<V, byte[]> serializer, Bytes bytes) throws DistributedOperationException {
		return bytes == null ? null : serializer.deserialize(bytes.data);
	}

	/**
	 * A view on the store of one named map, using the caller's serializers.
	 */
	private final class LocalMap<K, V> implements IDistributedMap<K, V, DistributedOperationException> {
		private final String name;
		private final ConcurrentHashMap<String, Bytes> store;
		private final IDistributedMap.Serializer<K, String> keySerializer;
		private final IDistributedMap.Serializer<V, byte[]> valueSerializer;

		LocalMap(String name, ConcurrentHashMap<String, Bytes> store, IDistributedMap.Serializer<K, String> keySerializer,
				IDistributedMap.Serializer<V, byte[]> valueSerializer) {
			this.name = name;
			this.store = store;
			this.keySerializer = keySerializer;
			this.valueSerializer = valueSerializer;
		}

		public V get(K key) throws DistributedOperationException {
			return fromBytes(valueSerializer, store.get(keySerializer.serialize(key)));
		}

		public V putIfAbsent(K key, V value) throws DistributedOperationException {
			// Returns the value already present, deserialized, or null when this call inserted.
			// The new value is serialized even when it is not stored.
			return fromBytes(valueSerializer, store.putIfAbsent(keySerializer.serialize(key), toBytes(valueSerializer, value)));
		}

		public boolean replace(K key, V oldValue, V newValue) throws DistributedOperationException {
			// Unlike LocalValue.compareAndSet, this compares serialized bytes, so it succeeds only
			// when oldValue serializes to exactly the stored bytes.
			return store.replace(keySerializer.serialize(key), toBytes(valueSerializer, oldValue), toBytes(valueSerializer, newValue));
		}

		public V remove(K key) throws DistributedOperationException {
			return fromBytes(valueSerializer, store.remove(keySerializer.serialize(key)));
		}

		public boolean remove(K key, V value) throws DistributedOperationException {
			return store.remove(keySerializer.serialize(key), toBytes(valueSerializer, value));
		}

		public void destroy() {
			// Removes the store only if it is still the one registered under this name. Clearing
			// it then means other views still holding it see it empty.
			maps.remove(name, store);
			store.clear();
		}
	}

	/**
	 * A view on one named value, using the caller's serializer.
	 */
	private final class LocalValue<V> implements IDistributedValue<V, DistributedOperationException> {
		private final String name;
		private final AtomicReference<Bytes> holder;
		private final IDistributedMap.Serializer<V, byte[]> serializer;

		LocalValue(String name, AtomicReference<Bytes> holder, IDistributedMap.Serializer<V, byte[]> serializer) {
			this.name = name;
			this.holder = holder;
			this.serializer = serializer;
		}

		public V get() throws DistributedOperationException {
			return fromBytes(serializer, holder.get());
		}

		public boolean compareAndSet(V expect, V update) throws DistributedOperationException {
			// A null update clears the holder, so a later get returns null.
			Bytes updated = update == null ? null : toBytes(serializer, update);
			while (true) {
				Bytes current = holder.get();
				// The values are compared, not their bytes: a value read back (a map, say) can
				// serialize to other bytes than the stored ones.
				boolean same = current == null ? expect == null : expect != null && expect.equals(fromBytes(serializer, current));
				if (!same) {
					return false;
				}
				// The swap is on the instance just read, so a concurrent change makes it retry.
				if (holder.compareAndSet(current, updated)) {
					return true;
				}
			}
		}

		public void destroy() {
			values.remove(name, holder);
			// Clearing matters for views that still hold this reference; the next lookup of the
			// name creates a new holder.
			holder.set(null);
		}
	}

	/**
	 * A trigger releases the threads waiting at that moment and counts down the watched latches.
	 */
	private static final class LocalSignal implements IDistributedSignal {
		private final Set<CountDownLatch> latches = ConcurrentHashMap.newKeySet();
		/**
		 * Guarded by this object's monitor. Waiters compare it with the value they saw on entry,
		 * so a trigger before they start waiting does not release them, and a wakeup without a
		 * trigger keeps them waiting.
		 */
		private long triggerCount;

		public void trigger() {
			synchronized (this) {
				triggerCount++;
				notifyAll();
			}
			// The latches are counted down outside the lock. A watched latch stays watched, so
			// each trigger counts it down once more until it is unwatched.
			for (CountDownLatch latch : latches) {
				latch.countDown();
			}
		}

		public synchronized void waitFor() throws InterruptedException {
			long start = triggerCount;
			while (triggerCount == start) {
				wait();
			}
		}

		public synchronized void waitFor(long timeoutMillis) throws InterruptedException {
			long start = triggerCount;
			// For example, with a 500 ms timeout and a wakeup after 200 ms with no trigger, the
			// next wait lasts about 300 ms. A zero or negative timeout returns at once, and on
			// reaching the deadline the method returns without telling the caller whether a
			// trigger came.
			long deadline = System.currentTimeMillis() + timeoutMillis;
			while (triggerCount == start) {
				long remaining = deadline - System.currentTimeMillis();
				if (remaining <= 0) {
					return;
				}
				wait(remaining);
			}
		}

		public void watch(CountDownLatch latch) {
			latches.add(latch);
		}

		public void unwatch(CountDownLatch latch) {
			latches.remove(latch);
		}
	}
}
