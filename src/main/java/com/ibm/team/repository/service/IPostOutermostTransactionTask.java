package com.ibm.team.repository.service;

import org.eclipse.emf.ecore.EObject;

/**
 * An asynchronous task run once the outermost transaction that queued it has ended, with the
 * parameters it was queued with.
 */
public interface IPostOutermostTransactionTask extends IAsynchronousTask {

	/**
	 * Called when the transaction has committed.
	 *
	 * @param data the parameters queued with the task
	 * @param wasReadOnly whether the transaction was read-only
	 */
	void transactionSucceeded(EObject[] data, boolean wasReadOnly);

	/**
	 * Called when the transaction has rolled back.
	 *
	 * @param data the parameters queued with the task
	 */
	void transactionFailed(EObject[] data);
}
