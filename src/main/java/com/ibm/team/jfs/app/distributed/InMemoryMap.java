package com.ibm.team.jfs.app.distributed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A map seen only by this server, holding the objects themselves. Conditional operations compare
 * values with <code>equals</code>.
 *
 * @param <K> the key type
 * @param <V> the value type
 */
public class InMemoryMap<K, V> implements IDistributedMap<K, V, DistributedOperationException> {

	private final ConcurrentHashMap<K, V> map = new ConcurrentHashMap<K, V>();

	public V get(K key) {
		return map.get(key);
	}

	public V putIfAbsent(K key, V value) {
		return map.putIfAbsent(key, value);
	}

	public boolean replace(K key, V oldValue, V newValue) {
		return map.replace(key, oldValue, newValue);
	}

	public V remove(K key) {
		return map.remove(key);
	}

	public boolean remove(K key, V value) {
		return map.remove(key, value);
	}

	public void destroy() {
		map.clear();
	}
}
