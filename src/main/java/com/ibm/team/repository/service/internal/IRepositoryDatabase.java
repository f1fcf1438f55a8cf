package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.rdb.ITransactionStatusSource;

import org.eclipse.emf.ecore.EObject;

/**
 * The TXN_ values are distinct powers of two: 1, 2, 4 and 8. A new value should take the next
 * unused single bit, 16, so it stays distinct when OR-ed with the others; for example TXN_READ |
 * TXN_WRITE is 6. Zero is not a valid type, because having no transaction is reported as TXN_NONE
 * (1). Nested runInTransaction calls commit once, when the outermost call completes.
 * runInNewTransaction commits or rolls back as soon as it returns, so its work stays committed
 * even if the enclosing transaction later rolls back. A queued post-outermost task runs only after
 * the top-level transaction completes successfully.
 */
public interface IRepositoryDatabase {
    
    /**
     * value for txnType indicating no transaction.
     */
    public static final byte TXN_NONE = 1;
    
    /**
     * value for txnType indicating repeatable-read transaction.
     */
    public static final byte TXN_READ = 2;
    
    /**
     * value for txnType indicating serializable transaction (i.e. update).
     */
    public static final byte TXN_WRITE = 4;
    
    /**
     * value for txnType indicating read-uncommitted transaction.
     */
    public static final byte TXN_READ_UNCOMMITTED = 8;
    
    /**
     * Runs a read-only or read-write transaction, committing if the transaction
     * completed successfully.  Nested invocations
     * of this method do not trigger separate commits; the transaction only committed
     * once the outermost invocation successfully completes.
     * @param <E> The type of object returned by the runnable
     * @param readOnlyTransaction true for a read-only transaction
     * @param runnable The runnable to execute
     * @return the object returned by the runnable
     * @throws TeamRepositoryException
     */
    public <E> E runInTransaction(boolean readOnlyTransaction, IRepositoryRunnable<E> runnable)
                throws TeamRepositoryException;

    /**
     * Runs a transaction at read-uncommitted isolation, committing if the transaction
     * completed successfully.  Nested invocations
     * of this method do not trigger separate commits; the transaction only committed
     * once the outermost invocation successfully completes.
     * @param <E> The type of object returned by the runnable
     * @param runnable The runnable to execute
     * @return the object returned by the runnable
     * @throws TeamRepositoryException
     */
    public <E> E runInReadUncommittedTransaction(IRepositoryRunnable<E> runnable)
                throws TeamRepositoryException;

    /**
     * Runs a transaction with exclusive access, committing if the transaction
     * completed successfully.  This method should be used when absolute atomicity of
     * the runnable is necessary.
     * @param <E> The type of object returned by the runnable
     * @param runnable The runnable to execute
     * @return the object returned by the runnable
     * @throws TeamRepositoryException
     */
    public <E> E runExclusive(IRepositoryRunnable<E> runnable)
                throws TeamRepositoryException;

    /**
	 * Runs a read-only or read-write transaction in a new transaction, committing if the transaction
	 * completed successfully.  Regardless
	 * of the state of the outermost transaction, the transaction is committed/rolled-back
	 * once the invocation of this method completes.
     * 
     * @param <E> The type of object returned by the runnable
     * @param readOnlyTransaction true for a read-only transaction
     * @param runnable The runnable to execute
     * @return the object returned by the runnable
     * @throws TeamRepositoryException
	 */
	public <E> E runInNewTransaction(boolean readOnlyTransaction, IRepositoryRunnable<E> runnable) throws TeamRepositoryException;
    
    /**
     * Queues a task for execution after the successful completion of a top-level transaction.
     * @param type The type of task to execute.
     * @param userId The user the task runs for.
     * @param parameters The array of objects used for this task.  This should be kept small.
     * @return true if the task was successfully queued for later execution.
     */
    public boolean queuePostOutermostTransactionTask(String type, String userId, EObject[] parameters);

    /**
     * Queues a task for exclusive execution after the successful completion of a top-level transaction.
     * 
     * @see IRepositoryDatabase#queuePostOutermostTransactionTask
     */
    public boolean queueExclusivePostOutermostTransactionTask(String type, String userId, EObject[] parameters);

    /**
     * Returns the current active transaction type, TXN_NONE (1) if there is no active transaction.
     * 
     * @return the current active transaction type
     */
    public byte currentTransactionType();

    /**
     * Returns the outermost  transaction type, or TXN_NONE (1) if there is no active transaction.
     * If called from inner transaction, this can be different from type returned by currentTransactionType()
     * . 
     * @return the outermost  transaction type
     */
    public byte outermostTransactionType();
    
    /**
     * @return the ITransactionStatus associated with the current transaction
     */
    public ITransactionStatus getCurrentTransactionStatus();

	public ITransactionStatusSource getStatusSource();

	public IDbProvider getDbProvider();

	/**
	 * Returns true if any JPI mapping is defined.
	 * 
	 * @return
	 * @throws TeamRepositoryException
	 */
	public boolean hasJPIMappings() throws TeamRepositoryException;
}
