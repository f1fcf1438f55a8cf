/*
 * Adapts a map from the jfs distributed layer to the repository service's map interface. Each
 * method forwards its arguments unchanged to the wrapped map and returns whatever that map
 * returns. A DistributedOperationException thrown there is caught and rethrown as a
 * TeamRepositoryException built from it, so callers only ever handle the repository exception
 * type. The wrapped map is the only state.
 */
package com.ibm.team.repository.service.internal.distributed;

import com.ibm.team.jfs.app.distributed.DistributedOperationException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.IDistributedOperationService;

/**
 * Presents a distributed data map as a repository map, rethrowing
 * DistributedOperationException as TeamRepositoryException.
 */
public class RepoDistributedMapWrapper<K, V> implements IDistributedOperationService.IDistributedMap<K, V> {

	/**
	 * Spelled with its full package name to keep it apart from the repository-side IDistributedMap
	 * this class implements. The third type argument pins the checked exception that every
	 * forwarded call can throw.
	 */
	private final com.ibm.team.jfs.app.distributed.IDistributedMap<K, V, DistributedOperationException> map;

	public RepoDistributedMapWrapper(com.ibm.team.jfs.app.distributed.IDistributedMap<K, V, DistributedOperationException> map) {
		this.map = map;
	}

	public V get(K key) throws TeamRepositoryException {
		try {
			return map.get(key);
		} catch (DistributedOperationException e) {
			throw new TeamRepositoryException(e);
		}
	}

	public V putIfAbsent(K key, V value) throws TeamRepositoryException {
		try {
			return map.putIfAbsent(key, value);
		} catch (DistributedOperationException e) {
			throw new TeamRepositoryException(e);
		}
	}

	public boolean replace(K key, V oldValue, V newValue) throws TeamRepositoryException {
		try {
			return map.replace(key, oldValue, newValue);
		} catch (DistributedOperationException e) {
			throw new TeamRepositoryException(e);
		}
	}

	public V remove(K key) throws TeamRepositoryException {
		try {
			return map.remove(key);
		} catch (DistributedOperationException e) {
			throw new TeamRepositoryException(e);
		}
	}

	public boolean remove(K key, V value) throws TeamRepositoryException {
		try {
			return map.remove(key, value);
		} catch (DistributedOperationException e) {
			throw new TeamRepositoryException(e);
		}
	}

	public void destroy() throws TeamRepositoryException {
		try {
			map.destroy();
		} catch (DistributedOperationException e) {
			throw new TeamRepositoryException(e);
		}
	}
}
