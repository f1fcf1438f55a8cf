package com.ibm.team.repository.service;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * A lower-level service for running transactions.
 */
public interface IPrimitiveTransactionService {

	/**
	 * Returns the type of the transaction attached to the current thread.
	 * @return the current transaction type
	 */
	int currentTransactionType();
	
	/**
	 * Runs a transaction encapsulating the passed runnable.
	 * 
	 * @param readOnly Whether the transaction only reads from the database
	 * @param run The procedure defining the computation
	 * @return The value returned by the runnable
	 */
	public <T> T runInTransaction(boolean readOnly, ITransactionRunnable<T> run) throws TeamRepositoryException;

	/**
	 * Runs a transaction encapsulating the passed runnable, which
	 * reads from the database in READ_UNCOMMITTED mode.
	 * 
	 * @param run The procedure defining the computation
	 * @return The value returned by the runnable
	 */
	public <T> T runReadUncommittedTransaction(ITransactionRunnable<T> run) throws TeamRepositoryException;	

	/**
	 * Returns the earliest start time of any write transactions in progress.
	 * 
	 * @return The earliest start time of any write transactions in progress
	 */
	public long getEarliestWriteTransactionStartTime() throws TeamRepositoryException;

	/**
	 * Verifies whether current transaction type is the same as the supplied expected transaction.
	 * @param expectedType transaction type, expected to be attached to the thread.
	 */
	public void checkValidTransaction(int expectedType);

}
