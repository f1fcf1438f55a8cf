package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.internal.IRepositoryDatabase;
import com.ibm.team.repository.service.internal.ITransactionStatus;

import java.lang.ref.ReferenceQueue;
import java.util.concurrent.TimeUnit;

/**
 * The status of a transaction that has already committed successfully. It stands for work known
 * to be done, for which no running transaction exists.
 */
public class StaticTransactionStatus implements ITransactionStatus {

	private final String id = UUID.generate().getUuidValue();

	public String getId() {
		return id;
	}

	public boolean isRemote() {
		return false;
	}

	/**
	 * @return {@link IRepositoryDatabase#TXN_NONE}: no transaction runs any more
	 */
	public byte transactionType() {
		return IRepositoryDatabase.TXN_NONE;
	}

	public boolean isDone(boolean waitIfEnding) {
		return true;
	}

	/**
	 * @return null: the transaction has completed
	 */
	public <T> MemoryAnchor<T> createMemoryAnchor(T context, ReferenceQueue<Object> queue) {
		return null;
	}

	/**
	 * Runs the runnable at once, since the transaction has completed.
	 */
	public void registerOnCompleteRunnable(Runnable runnable) {
		runnable.run();
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		return false;
	}

	public boolean isCancelled() {
		return false;
	}

	public boolean isDone() {
		return true;
	}

	public Boolean get() {
		return Boolean.TRUE;
	}

	public Boolean get(long timeout, TimeUnit unit) {
		return Boolean.TRUE;
	}
}
