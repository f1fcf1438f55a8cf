package com.ibm.team.repository.service.internal;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.concurrent.Future;

/**
 * The status of a repository transaction. The future completes when the transaction ends: with
 * <code>true</code> if it committed (or, for a read transaction, finished) successfully, with
 * <code>false</code> otherwise. Nested transactions share the status of the outermost one.
 */
public interface ITransactionStatus extends Future<Boolean> {

	/**
	 * Waits for the transaction to end; a transaction's outcome is never an exception.
	 *
	 * @return whether it succeeded
	 */
	Boolean get() throws InterruptedException;

	/**
	 * @return the unique id of the transaction
	 */
	String getId();

	/**
	 * @return true if the transaction runs on another server of the cluster
	 */
	boolean isRemote();

	/**
	 * @return the type of the outermost transaction, one of the IRepositoryDatabase.TXN_ values
	 */
	byte transactionType();

	/**
	 * @param waitIfEnding whether to wait for the outcome when the transaction is already committing
	 *        or rolling back
	 * @return whether the transaction has completed
	 */
	boolean isDone(boolean waitIfEnding) throws InterruptedException;

	/**
	 * Creates an anchor that is queued on the given queue once the transaction has completed and
	 * its memory can be reclaimed.
	 *
	 * @param context what the caller wants back from the queued anchor
	 * @param queue the queue the anchor is put on; must not be null
	 * @return the anchor, or null if the transaction has already completed
	 */
	<T> MemoryAnchor<T> createMemoryAnchor(T context, ReferenceQueue<Object> queue);

	/**
	 * Registers a runnable to run when the transaction completes, whatever its outcome. Must be
	 * called before the transaction completes.
	 */
	void registerOnCompleteRunnable(Runnable runnable);

	/**
	 * A weak reference to an object the transaction holds until it completes. When the transaction
	 * drops that object the reference is cleared and queued, which tells the holder of the context
	 * that the transaction is over.
	 *
	 * @param <T> the type of the context
	 */
	public static class MemoryAnchor<T> extends WeakReference<Object> {

		private final T context;

		public MemoryAnchor(T context, Object anchor, ReferenceQueue<Object> queue) {
			super(anchor, queue);
			this.context = context;
		}

		/**
		 * @return the context given when the anchor was created
		 */
		public T getContext() {
			return context;
		}
	}
}
