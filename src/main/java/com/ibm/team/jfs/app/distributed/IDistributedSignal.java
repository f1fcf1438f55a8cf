package com.ibm.team.jfs.app.distributed;

import java.util.concurrent.CountDownLatch;

/**
 * A named signal. Triggering it releases every thread waiting on it and counts down every
 * watched latch.
 */
public interface IDistributedSignal {

	/**
	 * Releases all current waiters and counts down all watched latches.
	 */
	void trigger() throws DistributedOperationException;

	/**
	 * Blocks until the signal is next triggered.
	 */
	void waitFor() throws InterruptedException, DistributedOperationException;

	/**
	 * Blocks until the signal is next triggered or the time has passed.
	 *
	 * @param timeoutMillis the longest time to wait, in milliseconds
	 */
	void waitFor(long timeoutMillis) throws InterruptedException, DistributedOperationException;

	/**
	 * Counts the latch down on every trigger until it is unwatched.
	 */
	void watch(CountDownLatch latch) throws DistributedOperationException;

	void unwatch(CountDownLatch latch) throws DistributedOperationException;
}
