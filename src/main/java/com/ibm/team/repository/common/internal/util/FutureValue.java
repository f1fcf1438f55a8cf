package com.ibm.team.repository.common.internal.util;

import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A value that is set once, by whoever computes it, and waited for by others. The thread that
 * created the instance is remembered. Once set or cancelled it is done, {@link #done()} runs once,
 * and every waiting thread is released.
 *
 * @param <T> the type of the value
 */
public class FutureValue<T> implements IFutureValue<T> {

	private final Thread creator = Thread.currentThread();
	private boolean isDone;
	private boolean isCancelled;
	private T value;

	/**
	 * @return whether the calling thread is the one that created this instance
	 */
	protected boolean isCreatorThread() {
		return Thread.currentThread() == creator;
	}

	/**
	 * Sets the value and releases the waiting threads. Only the first call of set or cancel counts.
	 *
	 * @return whether this call set the value
	 */
	protected boolean set(T newValue) {
		synchronized (this) {
			if (isDone) {
				return false;
			}
			value = newValue;
			isDone = true;
			notifyAll();
		}
		done();
		return true;
	}

	/**
	 * Called once when the value has been set or the instance cancelled, by the thread that did it.
	 */
	protected void done() {
	}

	/**
	 * @return the value if it has been set, otherwise null, without waiting
	 */
	protected synchronized T getIfSet() {
		return isDone && !isCancelled ? value : null;
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		synchronized (this) {
			if (isDone) {
				return false;
			}
			isCancelled = true;
			isDone = true;
			notifyAll();
		}
		done();
		return true;
	}

	public synchronized boolean isCancelled() {
		return isCancelled;
	}

	public synchronized boolean isDone() {
		return isDone;
	}

	public synchronized T get() throws InterruptedException {
		while (!isDone) {
			wait();
		}
		return result();
	}

	public synchronized T get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
		long deadline = System.nanoTime() + unit.toNanos(timeout);
		while (!isDone) {
			long remaining = deadline - System.nanoTime();
			if (remaining <= 0) {
				throw new TimeoutException();
			}
			TimeUnit.NANOSECONDS.timedWait(this, remaining);
		}
		return result();
	}

	private T result() {
		if (isCancelled) {
			throw new CancellationException();
		}
		return value;
	}
}
