package com.ibm.team.repository.service;

import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.emf.ecore.EObject;

/**
 * Runs service code in repository transactions.
 */
public interface ITransactionService {

	/**
	 * @return the type of the transaction attached to the current thread
	 */
	int currentTransactionType();

	/**
	 * Throws IllegalStateException unless the current transaction type is one of the types in the
	 * mask.
	 */
	void checkValidTransaction(int validTxnMask);

	/**
	 * Runs the block in a transaction, joining the current one if there is one.
	 */
	<T> T runInTransaction(boolean readOnly, ITransactionRunnable<T> block) throws TeamRepositoryException;

	/**
	 * Runs the block in a transaction of its own, which commits or rolls back when the block
	 * returns, whatever the transaction around the call does later.
	 */
	<T> T runInNewTransaction(boolean readOnly, ITransactionRunnable<T> block) throws TeamRepositoryException;

	/**
	 * Runs the block in a transaction that reads uncommitted data.
	 */
	<T> T runReadUncommittedTransaction(ITransactionRunnable<T> block) throws TeamRepositoryException;

	/**
	 * @return the earliest start time of any write transaction in progress
	 */
	long getEarliestWriteTransactionStartTime() throws TeamRepositoryException;

	/**
	 * Queues a task to run once the outermost transaction of the current thread has completed.
	 *
	 * @param componentId the id of the component the task is registered with
	 * @param taskId the id of the task
	 * @param parameters the task's parameters; keep them small
	 */
	void executeTaskAfterCurrentOutermostTransaction(String componentId, String taskId, EObject[] parameters);
}
