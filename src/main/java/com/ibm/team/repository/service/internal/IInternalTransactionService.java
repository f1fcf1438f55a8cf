package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.ITransactionRunnable;

import org.eclipse.emf.ecore.EObject;

/**
 * Internal interface to transaction service.
 */
public interface IInternalTransactionService {

    /**
     * Returns nothing, unlike IRepositoryDatabase.queuePostOutermostTransactionTask which returns
     * a boolean. Callers here cannot learn whether the task was queued.
     */
    public void queuePostOutermostTransactionTask(final String jobName, final String jobClass, final EObject[] parameters);
    
    public int currentTransactionType() ;
    
    public int outermostTransactionType();
    
    public void checkValidTransaction(final int type);
    
	public <E> E runInTransaction(boolean readOnly, IRepositoryRunnable<E> runnable) throws TeamRepositoryException;

	/**
	 * Runs the specified runnable in a new transaction, regardless of whether we're inside one already.
	 * @param readOnly
	 * @param runnable
	 * @return
	 * @throws TeamRepositoryException
	 */
	public <E> E runInNewTransaction(boolean readOnly, ITransactionRunnable<E> runnable) throws TeamRepositoryException;

	/**
	 * Runs at read-uncommitted isolation, so the runnable may read data from transactions that
	 * have not committed.
	 */
	public <E> E runReadUncommittedTransaction(IRepositoryRunnable<E> runnable) throws TeamRepositoryException;

	<E> E runExclusive(IRepositoryRunnable<E> runnable) throws TeamRepositoryException;
	
	/**
     * @return the ITransactionStatus associated with the current transaction
     */
    public ITransactionStatus getCurrentTransactionStatus();
    
    boolean isDBRowVersioned() throws TeamRepositoryException;

    /**
     * Returns the start timestamp for the earliest currently-running write transaction in
     * the current process.
     * @throws TeamRepositoryException
     */
    long getEarliestWriteTransactionStartTime()  throws TeamRepositoryException;

}
