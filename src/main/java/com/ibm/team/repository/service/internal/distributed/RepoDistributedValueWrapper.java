/*
 * Adapts a single value holder from the jfs distributed layer to the repository service's value
 * interface. Reading, compare-and-set and destroy are forwarded to the wrapped holder. A
 * DistributedOperationException from any of them is rethrown as a TeamRepositoryException built
 * from it.
 */
package com.ibm.team.repository.service.internal.distributed;

import com.ibm.team.jfs.app.distributed.DistributedOperationException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.IDistributedOperationService;

/**
 * Presents a distributed data value holder as a repository value holder, rethrowing
 * DistributedOperationException as TeamRepositoryException.
 */
public class RepoDistributedValueWrapper<V> implements IDistributedOperationService.IDistributedValue<V> {

	private final com.ibm.team.jfs.app.distributed.IDistributedValue<V, DistributedOperationException> value;

	public RepoDistributedValueWrapper(com.ibm.team.jfs.app.distributed.IDistributedValue<V, DistributedOperationException> value) {
		this.value = value;
	}

	public V get() throws TeamRepositoryException {
		try {
			return value.get();
		} catch (DistributedOperationException e) {
			throw new TeamRepositoryException(e);
		}
	}

	/**
	 * The boolean from the wrapped compareAndSet is returned as is, and failures other than
	 * DistributedOperationException are not caught here.
	 */
	public boolean compareAndSet(V expect, V update) throws TeamRepositoryException {
		try {
			return value.compareAndSet(expect, update);
		} catch (DistributedOperationException e) {
			throw new TeamRepositoryException(e);
		}
	}

	public void destroy() throws TeamRepositoryException {
		try {
			value.destroy();
		} catch (DistributedOperationException e) {
			throw new TeamRepositoryException(e);
		}
	}
}
