package com.ibm.team.repository.service;

import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.concurrent.CountDownLatch;

/**
 * Gives services maps, value holders and signals that are shared by name across the nodes of a
 * cluster (or within the one server when not clustered).
 */
public interface IDistributedOperationService {

	/**
	 * A named map. Conditional operations compare values by their serialized form and are atomic.
	 */
	public interface IDistributedMap<K, V> {

		V get(K key) throws TeamRepositoryException;

		/**
		 * @return the value already stored, or null if the given value was stored
		 */
		V putIfAbsent(K key, V value) throws TeamRepositoryException;

		/**
		 * @return true if the value was oldValue and is now newValue
		 */
		boolean replace(K key, V oldValue, V newValue) throws TeamRepositoryException;

		/**
		 * @return the removed value, or null
		 */
		V remove(K key) throws TeamRepositoryException;

		/**
		 * @return true if the key had the value and was removed
		 */
		boolean remove(K key, V value) throws TeamRepositoryException;

		/**
		 * Removes the map and all its entries.
		 */
		void destroy() throws TeamRepositoryException;
	}

	/**
	 * A named single value.
	 */
	public interface IDistributedValue<V> {

		/**
		 * @return the value, or null if none is set
		 */
		V get() throws TeamRepositoryException;

		/**
		 * Sets update only if the current value equals expect (null meaning no value).
		 */
		boolean compareAndSet(V expect, V update) throws TeamRepositoryException;

		void destroy() throws TeamRepositoryException;
	}

	/**
	 * A named signal. A trigger releases every waiter and counts down every watched latch.
	 */
	public interface IDistributedSignal {

		void trigger() throws TeamRepositoryException;

		/**
		 * Blocks until the next trigger.
		 */
		void waitFor() throws InterruptedException, TeamRepositoryException;

		/**
		 * Blocks until the next trigger or until the time in milliseconds has passed.
		 */
		void waitFor(long timeoutMillis) throws InterruptedException, TeamRepositoryException;

		void watch(CountDownLatch latch) throws TeamRepositoryException;

		void unwatch(CountDownLatch latch) throws TeamRepositoryException;
	}

	/**
	 * @return the map of the given name with String keys
	 */
	<V> IDistributedMap<String, V> getStringKeyedMap(String name,
			com.ibm.team.jfs.app.distributed.IDistributedMap.Serializer<V, byte[]> valueSerializer)
			throws TeamRepositoryException;

	<K, V> IDistributedMap<K, V> getMap(String name,
			com.ibm.team.jfs.app.distributed.IDistributedMap.Serializer<K, String> keySerializer,
			com.ibm.team.jfs.app.distributed.IDistributedMap.Serializer<V, byte[]> valueSerializer)
			throws TeamRepositoryException;

	<V> IDistributedValue<V> getValueHolder(String name,
			com.ibm.team.jfs.app.distributed.IDistributedMap.Serializer<V, byte[]> serializer)
			throws TeamRepositoryException;

	IDistributedSignal getSignal(String name) throws TeamRepositoryException;

	/**
	 * @return true if this server is a node of a cluster
	 */
	boolean isInCluster();

	/**
	 * @return a readable id of this node
	 */
	String humanReadableNodeId();
}
