package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.ITransactionRunnable;
import com.ibm.team.repository.service.internal.rdb.RepositoryDatabase;

/**
 * Internal interface to the transaction service.  Intended only for use within the Team Repository service layer itself.
 */
public interface IInternalPrimitiveTransactionService {

    
    /**
     * Runs the specified runnable in a transaction.
     * @param <E>
     * @param readOnly
     * @param runnable
     * @return
     * @throws TeamRepositoryException
     */
    <E> E runInTransaction(boolean readOnly, IRepositoryRunnable<E> runnable) throws TeamRepositoryException;
    
    /**
     * This is the method to run the specified runnable in a new transaction when one is already started.
     * 
     * @param readOnly
     * @param runnable
     * @return
     * @throws TeamRepositoryException
     */
    public <E> E runInNewTransaction(boolean readOnly, ITransactionRunnable<E> runnable) throws TeamRepositoryException;

    <E> E runExclusive(IRepositoryRunnable<E> runnable) throws TeamRepositoryException;
  
    /**
     * Runs at read-uncommitted isolation, so the runnable may see rows written by other
     * transactions that have not yet committed.
     */
    public <E> E runReadUncommittedTransaction(IRepositoryRunnable<E> runnable) throws TeamRepositoryException;
    
    void checkValidTransaction(final int type);

    /**
     * Transaction types are passed here as int. Use the same encoding when passing a value to
     * checkValidTransaction or comparing it with outermostTransactionType.
     */
    int currentTransactionType();
    
    public RepositoryDatabase getRepositoryDatabase();

    int outermostTransactionType();
    
    /**
     * @return the ITransactionStatus associated with the current transaction
     */
    public ITransactionStatus getCurrentTransactionStatus();

    boolean isDBRowVersioned() throws TeamRepositoryException;
}
