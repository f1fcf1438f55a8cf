/*
 * Adapts a signal from the jfs distributed layer to the repository service's signal interface.
 * Triggering, waiting and latch registration are each forwarded unchanged to the wrapped signal. A
 * DistributedOperationException from any of them is rethrown as a TeamRepositoryException built
 * from it.
 */
package com.ibm.team.repository.service.internal.distributed;

import com.ibm.team.jfs.app.distributed.DistributedOperationException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.IDistributedOperationService;

import java.util.concurrent.CountDownLatch;

/**
 * Presents a distributed data signal as a repository signal, rethrowing
 * DistributedOperationException as TeamRepositoryException.
 */
public class RepoDistributedSignalWrapper implements IDistributedOperationService.IDistributedSignal {

	private final com.ibm.team.jfs.app.distributed.IDistributedSignal signal;

	public RepoDistributedSignalWrapper(com.ibm.team.jfs.app.distributed.IDistributedSignal signal) {
		this.signal = signal;
	}

	public void trigger() throws TeamRepositoryException {
		try {
			signal.trigger();
		} catch (DistributedOperationException e) {
			throw new TeamRepositoryException(e);
		}
	}

	/**
	 * Only DistributedOperationException is caught, so an InterruptedException from the wrapped
	 * wait reaches the caller unchanged.
	 */
	public void waitFor() throws InterruptedException, TeamRepositoryException {
		try {
			signal.waitFor();
		} catch (DistributedOperationException e) {
			throw new TeamRepositoryException(e);
		}
	}

	/**
	 * The timeout goes through as given; this wrapper does not check its range.
	 */
	public void waitFor(long timeoutMillis) throws InterruptedException, TeamRepositoryException {
		try {
			signal.waitFor(timeoutMillis);
		} catch (DistributedOperationException e) {
			throw new TeamRepositoryException(e);
		}
	}

	/**
	 * The caller's CountDownLatch is passed straight through, with no copy or wrapping here.
	 */
	public void watch(CountDownLatch latch) throws TeamRepositoryException {
		try {
			signal.watch(latch);
		} catch (DistributedOperationException e) {
			throw new TeamRepositoryException(e);
		}
	}

	public void unwatch(CountDownLatch latch) throws TeamRepositoryException {
		try {
			signal.unwatch(latch);
		} catch (DistributedOperationException e) {
			throw new TeamRepositoryException(e);
		}
	}
}
