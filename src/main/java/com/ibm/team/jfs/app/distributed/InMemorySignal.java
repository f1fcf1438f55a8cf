/*
 * Trigger bumps a counter under this object's monitor and wakes every waiter, which returns once
 * the counter differs from the value it saw on entry; watched latches are counted down afterwards,
 * outside the lock.
 */
package com.ibm.team.jfs.app.distributed;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * A signal seen only by this server. A trigger releases the threads waiting at that moment and
 * counts down the watched latches.
 */
public class InMemorySignal implements IDistributedSignal {

	private final Set<CountDownLatch> latches = ConcurrentHashMap.newKeySet();
	/**
	 * Read and written only while holding this object's monitor.
	 */
	private long triggerCount;

	public void trigger() {
		synchronized (this) {
			triggerCount++;
			notifyAll();
		}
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
		long deadline = System.currentTimeMillis() + timeoutMillis;
		while (triggerCount == start) {
			// Recomputed after each wakeup, so a spurious wakeup 40 ms into a 100 ms wait waits 60
			// ms more.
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
