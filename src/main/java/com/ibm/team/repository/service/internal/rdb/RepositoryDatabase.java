/*
 * Runs repository work inside JDBC transactions tracked per thread, where a nested block reuses
 * the enclosing transaction's mediator and status instead of opening its own. For an outermost
 * transaction, runTransaction puts it in a ThreadLocal and takes either the shared read lock or
 * the exclusive write lock. It then gets a connection from the connection pool service and calls
 * startTransaction, run and finishTransaction in that order. Afterwards it releases the lock,
 * calls postProcess, restores the previous thread transaction and closes the Status. Status is a
 * future holding success or failure; its done() hook runs registered runnables and hands queued
 * post-transaction tasks to the scheduler. The Transaction subclasses differ in how they prepare
 * the connection, whether they commit or roll back, and which nestings they allow.
 */
package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.jfs.app.util.jpimapping.JPIMappingException;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.StaleDataException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.util.FutureValue;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.IDistributedOperationService;
import com.ibm.team.repository.service.ITimeService;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.IInternalAsynchronousTaskSchedulerService;
import com.ibm.team.repository.service.internal.IInternalPrimitiveTransactionService;
import com.ibm.team.repository.service.internal.IRdbRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryDatabase;
import com.ibm.team.repository.service.internal.IRepositoryRunnable;
import com.ibm.team.repository.service.internal.ITransactionStatus;
import com.ibm.team.repository.service.internal.TeamServiceContext;
import com.ibm.team.repository.service.internal.UncheckedRepositoryException;
import com.ibm.team.repository.service.internal.counters.ICounterService;
import com.ibm.team.repository.service.mapping.internal.JPISDKMappingService;

import java.lang.ref.ReferenceQueue;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.emf.ecore.EObject;

public class RepositoryDatabase implements IRepositoryDatabase {
	
	/**
	 * The status of the transaction.  Starts as not done, and becomes done when the transaction completes, either
	 * successfully or unsuccessfully.
	 */
	private static class Status extends FutureValue<Boolean> implements ITransactionStatus {
		
		private static Log status_logger = LogFactory.getLog(Status.class);
		
	    /**
	     * Tasks queued while the transaction runs, replayed in insertion order by done() and
	     * dropped afterwards.
	     */
	    private Collection<Task> pendingPostOutermostTasks = new LinkedList<Task>();
	    
	    /**
	     * Runnables run by done() in registration order, before any queued task. The list is
	     * dropped after completion, so registration has to happen while the transaction is still
	     * running.
	     */
	    private Collection<Runnable> onCompleteRunnables = new LinkedList<Runnable>();
	    
	    /**
	     * Set by txnEnding just before the commit or rollback, and read by isDone(true) to decide
	     * whether blocking on get() is worth it.
	     */
	    private volatile boolean atEndOfTxn = false;
		
		/**
		 * Type of the outermost transaction, captured at construction; done() treats any value
		 * other than 4 as read-only when it runs tasks.
		 */
		private final byte txnType;
		
		private IInternalAsynchronousTaskSchedulerService schedulerService;
		
		/**
		 * Shared referent for every MemoryAnchor handed out. done() clears it, and after that
		 * createMemoryAnchor returns null.
		 */
		private volatile Object memoryAnchor = new Object();
		
		public Status(IInternalAsynchronousTaskSchedulerService scheduler, Transaction outermostTransaction) {
			this.schedulerService = scheduler;
			this.txnType = outermostTransaction.getType();
		}

		@Override
		public String getId() {
			return id;
		}
		
		public boolean isRemote() {
			return false;
		}
		
		public byte transactionType() {
			return txnType;
		}
		
		/**
		 * Random UUID string used by getId, toString and the debug logs; field initializers run
		 * before the constructor body, so it is set before any use.
		 */
		private final String id = UUID.generate().getUuidValue();

		/**
		 * Returns false and leaves the status unchanged, so cancelling never ends a transaction
		 * early.
		 */
		public boolean cancel(boolean mayInterruptIfRunning) {
			return false;
		}

		/**
		 * Must be called once, from the creating thread, right before the commit or rollback; a
		 * second call throws IllegalStateException.
		 */
		public void txnEnding() {
			if(!isCreatorThread()) {
				throw new IllegalStateException(CALL_FROM_TX_THREAD_MSG);
			}
			
			if(atEndOfTxn) {
				throw new IllegalStateException(CALL_TX_END_ONCE_MSG);
			}
			
			if(status_logger.isDebugEnabled()) {
				status_logger.debug(NLS.bind("Transaction {0} is ending", id));
			}
			
			atEndOfTxn = true;
		}

		/**
		 * Records TRUE. txnComplete checks isDone first, so the later txnComplete calls in finally
		 * blocks leave this result in place.
		 */
		public void txnSucceeded() {
			if(!isCreatorThread()) {
				throw new IllegalStateException(CALL_FROM_TX_THREAD_MSG);
			}
			
			if(status_logger.isDebugEnabled()) {
				status_logger.debug(NLS.bind("Transaction {0} succeeded", id));
			}
			
			super.set(Boolean.TRUE);
		}

		/**
		 * Called from several finally blocks, so it is often reached more than once per
		 * transaction, and the first value set wins. The isDone check comes before the thread
		 * check, so a late call after completion returns quietly from any thread.
		 */
		public void txnComplete() {
			if(isDone()) {
				return;
			}
			if(!isCreatorThread()) {
				throw new IllegalStateException("Must only call from txn thread!");
			}
			
			if(status_logger.isDebugEnabled()) {
				status_logger.debug(NLS.bind("Transaction {0} failed", id));
			} 
			
			super.set(Boolean.FALSE);
		}

		/**
		 * Only the creating thread may queue, and only before the status is set. With exclusive
		 * set, any pending task with the same taskId is removed before the new one is appended.
		 * For example, queueing A, then B, then exclusive A leaves B, A. Without exclusive,
		 * duplicates are kept.
		 */
		public void queuePostOutermostTransactionTask(String componentId,
				String taskId, EObject[] parameters, boolean exclusive) {
			if(!isCreatorThread()) {
				throw new UnsupportedOperationException(CALL_FROM_TX_THREAD_MSG);
			}
			
			if(isDone()) {
				throw new UnsupportedOperationException(CALL_ONLY_DURING_TX_MSG);
			}
			
			// The caller's identity is captured now, so the task later runs as the user who queued
			// it rather than whoever is current when done() runs.
			TeamServiceContext tsc = TeamServiceContext.getCurrent();
			UUID contributorHandle = tsc.getContributorUUID();
			UUID contributorRecordHandle = tsc.getContributorRecordUUID();
			UUID contributorIdentities[] = tsc.getContributorIdentities();
			String contributorId = tsc.getUserid();
			
			Task task = new Task(componentId, taskId, parameters, contributorId, contributorHandle, contributorRecordHandle, contributorIdentities);
			
			if(exclusive) {
				for(Iterator<Task> it = pendingPostOutermostTasks.iterator(); it.hasNext(); ) {
					final Task existingTask = it.next();
					if (existingTask.taskId.equals(taskId)) {
						it.remove();
					}
				}
			}
			
			pendingPostOutermostTasks.add(task);
		}
		
		/**
		 * Runs the on-complete runnables, then passes each queued task to executeTaskNow with the
		 * outcome and the read-only flag, so tasks also run after a failed transaction. A
		 * TeamRepositoryException from one task is logged and the loop continues with the next
		 * task.
		 */
		@Override
		protected void done() {
			memoryAnchor = null;  //lose anchor reference
			// Identity comparison works because txnSucceeded stores the Boolean.TRUE constant
			// itself.
			boolean succeeded = (getIfSet() == Boolean.TRUE);
			// Only the write kinds return 4; ReadTransaction returns 2 and
			// ReadUncommittedTransaction returns 8.
			boolean readOnly = (transactionType() != 4);
			runOnCompleteRunnables();
			
			// process task
			IInternalAsynchronousTaskSchedulerService scheduler = schedulerService;
			
			for(Task task : pendingPostOutermostTasks) {
	    		String componentId = task.getComponentId();
	    		String taskId = task.getTaskId();
	    		EObject[] parameters = task.getParameters();
            	UUID contributorHandle = task.getContributorHandle();
            	UUID contributorRecordHandle = task.getContributorRecordHandle();
            	UUID contributorIdentities[] = task.getContributorIdentities();
            	String contributorId = task.getContributorId();
    			try {
    				scheduler.executeTaskNow(componentId, taskId, parameters, succeeded, 
    						                 readOnly, contributorId, contributorHandle, contributorRecordHandle, contributorIdentities);
    			} catch (TeamRepositoryException e) {
    				String message = NLS.bind(POST_TX_ERROR_MSG, taskId, componentId);
    				status_logger.error(message, e);
    			}
    		}			
			
			// Fields are nulled after use, so queueing or registering after completion no longer
			// works.
			pendingPostOutermostTasks = null;
			schedulerService = null;
			onCompleteRunnables = null;
		}
		
		private void runOnCompleteRunnables() {
			for(Runnable r : onCompleteRunnables) {
				r.run();
			}
		}

		/* (non-Javadoc)
		 * @see com.ibm.team.repository.service.internal.ITransactionStatus#isDone(boolean)
		 */
		public boolean isDone(boolean waitIfEnding) throws InterruptedException {
			boolean result = isDone();
			if(result) {
				return true;
			}
			
			if( ! waitIfEnding) {
				return false;
			}
			
			if(! atEndOfTxn) {
				return false;
			}
			
			get();
			
			return isDone();
		}

		/* (non-Javadoc)
		 * @see com.ibm.team.repository.service.internal.ITransactionStatus#createMemoryAnchor(java.lang.Object, java.lang.ref.ReferenceQueue)
		 */
		public <T> MemoryAnchor<T> createMemoryAnchor(T context, ReferenceQueue<Object> q) {					
			if(q == null) {
				throw new IllegalArgumentException(REF_QUEUE_MSG);
			}
			
			Object ma = memoryAnchor;
			if(ma == null) {
				//Transaction is complete
				return null;
			}
			
			MemoryAnchor<T> result = new MemoryAnchor<T>(context, ma, q);
			return result;
		}

		/**
		 * No thread or completion check here. Because done() nulls the list, this must run before
		 * the transaction completes.
		 */
		public void registerOnCompleteRunnable(Runnable r) {
			onCompleteRunnables.add(r);
		}
		
		@Override
		public String toString() {			
			return NLS.bind("{0}[id={1}, isDone={2}, status={3}]", getClass().getName(), 
					new Object[]{id, Boolean.valueOf(isDone()), getIfSet()});
		}
	}
	
	private static final String NO_CURRENT_DB_MSG = Messages.getServerString("RepositoryDatabase.noCurrentDb"); //$NON-NLS-1$

	private static final String INNER_RUNNING_BEFORE_OUTER_STARTED_MSG =
		Messages.getServerString("RepositoryDatabase.innerTxRunningBeforeOuter"); //$NON-NLS-1$

	private static final String INNER_RUNNING_AFTER_OUTER_FINISHED_MSG =
		Messages.getServerString("RepositoryDatabase.innerTxRunnintAfterOuter"); //$NON-NLS-1$

	private static final String UNABLE_TO_GET_LOCK_MSG =
		Messages.getServerString("RepositoryDatabase.unableToGetLock"); //$NON-NLS-1$

	private static final String INTERRUBPTED_WAITINGFOR_LOCK_MSG =
		Messages.getServerString("RepositoryDatabase.waitingForLock"); //$NON-NLS-1$

	private static final String INNER_TX_CANNOT_BE_NESTED_MSG =
		Messages.getServerString("RepositoryDatabase.cannotBeNested"); //$NON-NLS-1$

	private static final String TX_BEGINNING_MSG =
		Messages.getServerString("RepositoryDatabase.beginningOne"); //$NON-NLS-1$

	private static final String FAILED_TXN_MODE_MSG =
		Messages.getServerString("RepositoryDatabase.failedToPrepare"); //$NON-NLS-1$

	private static final String TX_FAILED_TO_COMPLETE_MSG =
		Messages.getServerString("RepositoryDatabase.failedToComplete"); //$NON-NLS-1$

	private static final String SQLWARNING_MSG =
		Messages.getServerString("RepositoryDatabase.sqlWarning"); //$NON-NLS-1$

	private static final String FAILED_TO_LOG_SQL_MSG =
		Messages.getServerString("RepositoryDatabase.failedToLog"); //$NON-NLS-1$

	private static final String TX_COMPLETING_MSG =
		Messages.getServerString("RepositoryDatabase.completingOne"); //$NON-NLS-1$

	private static final String FAILED_TO_COMPLETE_TX_MSG =
		Messages.getServerString("RepositoryDatabase.failedToCompleteDbTx"); //$NON-NLS-1$

	/**
	 * Debug-only markers written just before a commit or rollback to make transaction boundaries
	 * easy to spot in the log.
	 */
	private static final String ROLLBACK_MARKER = ">>>>>>>>>>>>>>>>>>REPO ROLLBACK<<<<<<<<<<<<<<<<<<<<<<";
	
	private static final String COMMIT_MARKER = ">>>>>>>>>>>>>>>>>>REPO COMMIT<<<<<<<<<<<<<<<<<<<<<<";
	
	private static final String CALL_FROM_TX_THREAD_MSG =
		Messages.getServerString("RepositoryDatabase.callFromTxThread"); //$NON-NLS-1$

	private static final String CALL_TX_END_ONCE_MSG =
		Messages.getServerString("RepositoryDatabase.callEndOnce"); //$NON-NLS-1$

	private static final String CALL_ONLY_DURING_TX_MSG =
		Messages.getServerString("RepositoryDatabase.callDuringTx"); //$NON-NLS-1$
	
	private static final String POST_TX_ERROR_MSG = 
		Messages.getServerString("RepositoryDatabase.errorInPostTxTask");	 //$NON-NLS-1$
	
	private static final String REF_QUEUE_MSG = 
		Messages.getServerString("RepositoryDatabase.refQueue"); //$NON-NLS-1$

	private static Log logger = LogFactory.getLog(RepositoryDatabase.class);
	
	/**
	 * Holds the innermost transaction running on this thread; each nested transaction links to its
	 * enclosing one through outerTxn.
	 */
	private static final ThreadLocal<Transaction> threadLocalTransaction = new ThreadLocal<Transaction>();
	
	private static Transaction getCurrentTransaction() {
		return threadLocalTransaction.get();
	}

	private static void setCurrentTransaction(final Transaction txn) {
		threadLocalTransaction.set(txn);
	}
	
	/**
	 * Throws IllegalStateException when the calling thread is not inside any transaction.
	 */
	public static IRepositoryDatabase getCurrentDatabase() {
		Transaction t = getCurrentTransaction();
		if(t == null) {
			throw new IllegalStateException(NO_CURRENT_DB_MSG);
		}
		return t.database;
	}
	
	private final RdbMediatorPool mediatorPool;
	/**
	 * Ordinary transactions share the read lock, so they run in parallel. runExclusive takes the
	 * write lock, which waits until no other transaction of this database object holds either
	 * lock.
	 */
	private final ReadWriteLock parallelOrExclusiveLock = new ReentrantReadWriteLock();
	/**
	 * Taken from the mediator pool and reused as the lock wait limit in tryLock.
	 */
	private final int maxWaitMilliseconds;
	private IInternalAsynchronousTaskSchedulerService schedulerService;
	private final IDbProvider provider;
	private final IConnectionPoolService connectionPoolService;
	private final ITransactionStatusSource statusSource;
	private final IInternalPrimitiveTransactionService internalPrimitiveTransactionService;
	
	public RepositoryDatabase(final IComponentMetadataProviderManagerService cmpms, int maxEntries, int maxWaitMs, final ICounterService counterService,
			IConnectionPoolService connectionService, final IDistributedOperationService distributedOperationService,
			ITimeService ts,
			IInternalPrimitiveTransactionService internalPrimitiveTransactionService) throws TeamRepositoryException {
		this.mediatorPool = new RdbMediatorPool(cmpms, maxEntries, maxWaitMs, counterService, distributedOperationService);
		this.maxWaitMilliseconds = mediatorPool.getMaxWaitMilliseconds();
		this.provider = cmpms.getMediatorDependencies().getDbProvider();
		this.connectionPoolService = connectionService;
		this.statusSource = new DistributedTransactionStatusSource(distributedOperationService);
		this.internalPrimitiveTransactionService = internalPrimitiveTransactionService;
	}
	
	/**
	 * Each Status copies the scheduler when its outermost transaction is built, so changing it
	 * affects only transactions created later.
	 */
	public void setScheduler(IInternalAsynchronousTaskSchedulerService scheduler) {
		schedulerService = scheduler;
	}
	
	public ITransactionStatusSource getStatusSource() {
		return statusSource;
	}
	
	public IInternalAsynchronousTaskSchedulerService getScheduler() {
		return schedulerService;
	}
	
	public void stop() {
		mediatorPool.deactivate();
	}

	public IDbProvider getDbProvider() {
		return provider;
	}
		
	public boolean hasJPIMappings() throws TeamRepositoryException {
		try {
			return getJPISDKMappingService().hasMappings();
		} catch (JPIMappingException e) {
			throw new TeamRepositoryException(e);
		}
	}
    
    private JPISDKMappingService getJPISDKMappingService()
			throws TeamRepositoryException {
    	return JPISDKMappingService.getInstance(internalPrimitiveTransactionService);
	}
	
	/**
	 * Returns 1 outside a transaction; otherwise 2 for read, 4 for write or exclusive, 8 for
	 * read-uncommitted.
	 */
	public byte currentTransactionType() {
		Transaction txn = getCurrentTransaction();
		if(txn == null) {
			return 1;
		} else {
			return txn.getType();
		}
	}
	
	/**
	 * Returns 1 outside a transaction, the current type when it is outermost, and otherwise the
	 * type of its immediate outer transaction.
	 */
	public byte outermostTransactionType() {
		Transaction txn = getCurrentTransaction();
		if(txn == null) {
			return 1;
		} else {
			Transaction outerTxn = txn.outerTxn;
			if(outerTxn == null) {
				return txn.getType();
			} else {
				return outerTxn.getType();
			}
		}
	}

	/**
	 * Nested transactions return the same Status object as their outermost transaction.
	 */
	public ITransactionStatus getCurrentTransactionStatus() {
		Transaction txn = getCurrentTransaction();
		if(txn == null) {
			return null;
		} else {
			return txn.getStatus();
		}
	}
	
	public boolean queuePostOutermostTransactionTask(String componentId, String taskId, EObject[] parameters) {
		return doQueuePostOutermostTransactionTask(componentId, taskId, parameters, false);
	}

	public boolean queueExclusivePostOutermostTransactionTask(String componentId, String taskId, EObject[] parameters) {
		return doQueuePostOutermostTransactionTask(componentId, taskId, parameters, true);
	}

	/**
	 * Returns false and queues nothing when the thread has no transaction; otherwise the task
	 * joins the outermost transaction's Status.
	 */
	private boolean doQueuePostOutermostTransactionTask(String componentId, String taskId, EObject[] parameters, boolean exclusive) {
		Transaction txn = getCurrentTransaction();
		if(txn == null) {
			return false;
		} else {
			Status status = txn.getStatus();
			status.queuePostOutermostTransactionTask(componentId, taskId, parameters, exclusive);
			
			return true;
		}
	}

	/**
	 * Hides the current transaction so the block becomes a new outermost transaction with its own
	 * mediator, Status and lock acquisition. The finally block puts the caller's transaction back
	 * even if the block fails.
	 */
	public <E> E runInNewTransaction(boolean readOnly,
			IRepositoryRunnable<E> txBlock) throws TeamRepositoryException {
		Transaction oldTransaction = getCurrentTransaction();
		try {
			setCurrentTransaction(null);
			return runInTransaction(readOnly, txBlock);
		} finally {
			setCurrentTransaction(oldTransaction);
		}
	}
	
	/**
	 * Both kinds use the parallel lock. For a nested call the lock is never taken, because
	 * runTransaction ignores it when outerTxn is set.
	 */
	public <E> E runInTransaction(boolean readOnly, IRepositoryRunnable<E> txBlock) throws TeamRepositoryException {			

		final Lock parallelLock = getParallelLock();
		Transaction outerTxn = getCurrentTransaction();
		
		Transaction<E> txn;
		if(readOnly) {
			txn = new ReadTransaction<E>(this, outerTxn, txBlock);
		} else {
			txn = new WriteTransaction<E>(this, outerTxn, txBlock);
		}
		
		E result = runTransaction(txn, parallelLock);
		return result;
	}
	
	public <E> E runInReadUncommittedTransaction(IRepositoryRunnable<E> txBlock) throws TeamRepositoryException {	
		final Lock parallelLock = getParallelLock();
		Transaction outerTxn = getCurrentTransaction();
		
		Transaction<E> txn = new ReadUncommittedTransaction<E>(this, outerTxn, txBlock);
		E result = runTransaction(txn, parallelLock);
		return result;
	}
	
	/**
	 * Uses the write lock. Since WriteExclusiveTransaction is the root of the hierarchy, it can
	 * nest only inside another exclusive transaction.
	 */
	public <E> E runExclusive(IRepositoryRunnable<E> txBlock) throws TeamRepositoryException {
		final Lock exclusiveLock = getExclusiveLock();
		Transaction outerTxn = getCurrentTransaction();
		
		Transaction<E> txn = new WriteExclusiveTransaction<E>(this, outerTxn, txBlock);
		
		return runTransaction(txn, exclusiveLock);
	}

	/**
	 * An outermost transaction gets the lock, a connection, a mediator and commit or rollback. A
	 * nested one runs its block directly on the outer mediator, with no lock and no commit. Any
	 * exception it throws propagates into the outer block.
	 */
	private <E> E runTransaction(final Transaction<E> txn, final Lock txnLock)
			throws TeamRepositoryException {
		E result;
		if(txn.outerTxn == null) {
			Status status = txn.getStatus();
			try {
				Transaction oldTransaction = getCurrentTransaction();
				setCurrentTransaction(txn);
				try {
					// Placed inside the try so that a lock timeout still restores the thread
					// transaction and closes the status. unlock sits in its own inner try, so it
					// runs only after the lock was acquired.
					tryLock(txnLock, maxWaitMilliseconds);
					try {
						result = this.connectionPoolService.withCurrentConnection(new IConnectionRunnable<E>() {
	
							// Order matters: startTransaction binds the mediator to the
							// connection, run executes the block, and finishTransaction commits or
							// rolls back and returns the mediator to the pool.
							public E run(Connection txConnection) throws TeamRepositoryException {
								txn.startTransaction(txConnection);
								E result = txn.run();
								txn.finishTransaction();
								return result;
							}
	
						});
					} finally {
						txnLock.unlock();
					}
					// Runs after the lock is released; the base implementation does nothing.
					txn.postProcess();
				} finally {
					setCurrentTransaction(oldTransaction);
				}
			} finally {
				// Records failure unless success was already set. For example, after a lock
				// timeout the status becomes FALSE and queued tasks run with succeeded false.
				status.txnComplete();
			}
		} else {
			// A nested block may run only while its outer block is executing. Calling it from a
			// runnable kept after the outer block ended throws.
			if(! txn.outerTxn.startedTxBlock) {
				throw new InternalRepositoryException(INNER_RUNNING_BEFORE_OUTER_STARTED_MSG);
			} else if(txn.outerTxn.finishedTxBlock) {
				throw new InternalRepositoryException(INNER_RUNNING_AFTER_OUTER_FINISHED_MSG);
			}
			setCurrentTransaction(txn);
			try {
				txn.startedTxBlock = true;
				result = txn.txBlock.run(txn.txMediator);
			} finally {
				txn.finishedTxBlock = true;
				setCurrentTransaction(txn.outerTxn);
			}
		}
		return result;
	}

	private Lock getExclusiveLock() {
		final Lock l = parallelOrExclusiveLock.writeLock();
		return l;
	}

	private Lock getParallelLock() {
		final Lock l = parallelOrExclusiveLock.readLock();
		return l;
	}

	/**
	 * Waits at most ms milliseconds; on timeout it throws an InternalRepositoryException wrapping
	 * a TimeoutException. On interrupt it restores the thread's interrupt flag before throwing.
	 */
	private static void tryLock(final Lock lock, int ms) throws InternalRepositoryException {
		try {
			if(! lock.tryLock(ms, TimeUnit.MILLISECONDS)) {
				throw new InternalRepositoryException(new TimeoutException(NLS.bind(UNABLE_TO_GET_LOCK_MSG, Integer.valueOf(ms))));
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();  //reset interrupted status
			throw new InternalRepositoryException(INTERRUBPTED_WAITINGFOR_LOCK_MSG);
		}
	}
	
	/**
	 * One instance exists per runIn call. An outermost instance owns a pooled mediator and a new
	 * Status; a nested one borrows both from outerTxn and has no pool of its own.
	 */
	private static abstract class Transaction<E> {
		protected final RepositoryDatabase database;
		protected final RdbMediatorPool mediatorPool;
		protected final IRepositoryRunnable<E> txBlock;
		protected final Transaction outerTxn;
		protected final Status status;

		/**
		 * Set from the pool in startTransaction and returned to the pool by finishTransaction or
		 * failed, which then set it to null.
		 */
		protected IRdbRepositoryDataMediator txMediator;
		protected Connection txConnection;
		
		/**
		 * These flags bound the window in which nested transactions may start: after run begins
		 * and before its finally block ends.
		 */
		private boolean startedTxBlock = false;
		private volatile boolean finishedTxBlock = false;
		
		protected Transaction(final RepositoryDatabase database, final Transaction outerTxn, IRepositoryRunnable<E> txBlock) throws TeamRepositoryException {
			if(database == null) {
				throw new IllegalArgumentException();
			}
			if(txBlock == null) {
				throw new IllegalArgumentException();
			}
			this.txBlock = txBlock;
			
			this.database = database;
			
			
			// A nested transaction needs the same database and an outer transaction that already
			// holds a mediator, which means the outer one has started.
			if(outerTxn != null) {
				if(database != outerTxn.database) {
					throw new IllegalArgumentException();
				}
				if(outerTxn.txMediator == null) {
					throw new IllegalArgumentException();
				}
				Class innerTxnClass = getClass();
				Class outerTxnClass = outerTxn.getClass();
				// The inner class must be the outer class or a subclass of it. The hierarchy is
				// WriteExclusive, Write, Read, ReadUncommitted. Inside a WriteTransaction a read
				// block nests, because Read extends Write; inside a ReadTransaction a write block
				// throws TransactionNestingException.
				if(!outerTxnClass.isAssignableFrom(innerTxnClass)) {
					throw new TransactionNestingException(NLS.bind(INNER_TX_CANNOT_BE_NESTED_MSG, innerTxnClass.getName(), outerTxnClass.getName()));
				}
				this.outerTxn = outerTxn;
				mediatorPool = null;
				txMediator = outerTxn.txMediator;
				status = outerTxn.status;
			} else {
				this.mediatorPool = database.mediatorPool;
				this.outerTxn = null;
				// The Status constructor calls getType() before the subclass constructor body has
				// run; this works because every override returns a constant.
				this.status = new Status(database.getScheduler(), this);
			}
		}
		
		public abstract boolean isReadOnly();
		
		public Status getStatus() {
			return status;
		}
		
		public abstract byte getType();
		/**
		 * Takes a mediator, binds it to the connection and applies the subclass settings. If
		 * anything fails before prepared is set, failed(true) discards the mediator without trying
		 * a rollback.
		 */
		public void startTransaction(Connection connection) throws TeamRepositoryException {
			boolean prepared = false;
			try {
				txMediator = mediatorPool.getMediator();
				txMediator.setTxConnection(connection);
				this.txConnection = connection;
				
				if(logger.isDebugEnabled()) {
					String msg = NLS.bind(TX_BEGINNING_MSG, getClass().getName(), Integer.valueOf(txConnection.hashCode()));
					logger.debug(msg);
				}
	
				txConnection.clearWarnings();
				prepareConnection();
				prepared = true;
			} catch (SQLException e) {
				throw new TeamRepositoryException(FAILED_TXN_MODE_MSG, e);
			} finally {
				if(!prepared) {
					failed(true);
				}
			}
		}
		protected abstract void prepareConnection() throws SQLException, InternalRepositoryException;
		
		/**
		 * Unwraps UncheckedRepositoryException to its TeamRepositoryException cause.
		 * StaleDataException is rethrown before the general handler, so it is not logged. Any exit
		 * without completing, runtime errors included, rolls back through failed(false).
		 */
		public E run() throws TeamRepositoryException {
			boolean completed = false;
			try {
				startedTxBlock = true;
				E result = txBlock.run(txMediator);
				completed = true;
				return result;
			} catch(UncheckedRepositoryException e) {
				TeamRepositoryException tre = (TeamRepositoryException)e.getCause();
				throw tre;
			} catch (StaleDataException e) {
				throw e;					
			} catch (TeamRepositoryException e) {
				logger.debug(NLS.bind(TX_FAILED_TO_COMPLETE_MSG, e));
				throw e;
			} finally {
				finishedTxBlock = true;
				if(!completed) {
					failed(false);
				}
			}
		}
		
		/**
		 * Runs the prepare hook, then commit or rollback, then the success hook. Clearing
		 * txConnection marks full success, so the finally block calls failed(false) for any
		 * exception thrown before that point. The mediator is released only on the success path.
		 */
		public void finishTransaction() throws TeamRepositoryException {
			try {
				if(logger.isDebugEnabled()) {
					String msg = NLS.bind(TX_COMPLETING_MSG, getClass().getName(), Integer.valueOf(txConnection.hashCode()));
					logger.debug(msg);
				}
				notifyOfPrepareToComplete();
				completeTransaction();
				notifyOfCompletedSuccessfully();
				try {
					logWarnings();
				} catch (SQLException e) {
					logger.error(FAILED_TO_LOG_SQL_MSG, e);
				}
				txConnection = null;
			} catch (SQLException e) {
				try {
					logWarnings();
				} catch (SQLException e2) {
					logger.error(FAILED_TO_LOG_SQL_MSG, e2);
				}
				throw new TeamRepositoryException(FAILED_TO_COMPLETE_TX_MSG, e);
			} catch (UncheckedRepositoryException e) {
				try {
					logWarnings();
				} catch (SQLException e2) {
					logger.error(FAILED_TO_LOG_SQL_MSG, e2);
				}
				TeamRepositoryException tre = (TeamRepositoryException)e.getCause();
				throw tre;
			} finally {
				if(txConnection!= null){
					failed(false);
				}
			}
			mediatorPool.releaseMediator(txMediator);
			txMediator = null;
		}
		
		/**
		 * Does nothing unless debug logging is on; otherwise it walks the connection's whole
		 * SQLWarning chain.
		 */
		private void logWarnings() throws SQLException {
			
			if(!logger.isDebugEnabled() || txConnection == null) {
				return;
			}

			SQLWarning w = txConnection.getWarnings();
			while(w != null) {
				String msg = NLS.bind(SQLWARNING_MSG, w.getLocalizedMessage());
				logger.debug(msg);
				w = w.getNextWarning();
			}
		}

		protected abstract void completeTransaction() throws SQLException, TeamRepositoryException;
		public void postProcess() throws TeamRepositoryException {
			
		}
		
		/**
		 * Records failure (a no-op if a result was already set), then rolls back unless discard is
		 * true or the connection is in auto-commit. If the rollback throws, the mediator is
		 * discarded instead of being returned to the pool. Pool errors are ignored so the original
		 * exception reaches the caller.
		 */
		private void failed(boolean discard){
			getStatus().txnComplete();
			notifyOfFailed();
			if(txConnection != null && !discard) {
				try {
					if(logger.isDebugEnabled()) {
						logger.debug(ROLLBACK_MARKER);
					}

					// A read transaction may be left in auto-commit by the provider; JDBC does not
					// allow rollback in that mode, so it is skipped.
					if(txConnection.getAutoCommit() == false) {
					    txConnection.rollback();
					}
				} catch (Exception e) {
					//rollback failed, so the mediator is discarded
					discard = true;
				}
			}
			try {
				if(txMediator != null) {
					txMediator.rolledBack();
					if(discard) {
						this.mediatorPool.discardMediator(txMediator);
					} else {
						this.mediatorPool.releaseMediator(txMediator);
					}
					txMediator = null;
				}
			} catch (TeamRepositoryException e) {
				//ignored
			} 
		}

		/**
		 * Hooks for subclasses; the shown subclasses do not override them.
		 */
		protected void notifyOfPrepareToComplete() throws TeamRepositoryException {
			//empty
		}
		
		protected void notifyOfCompletedSuccessfully() {
			//empty
		}
		
		protected void notifyOfFailed() {
			//empty
		}
		
		protected IDbProvider getDbProvider() {
			return this.database.getDbProvider();
		}
	}
	
	/**
	 * Auto-commit is turned off, the connection is read-write, and read-committed isolation is
	 * used; the work is kept by committing.
	 */
	private static class WriteExclusiveTransaction<E> extends Transaction<E> {
		protected WriteExclusiveTransaction(final RepositoryDatabase database, final Transaction outerTxn, IRepositoryRunnable<E> txBlock) throws TeamRepositoryException {
			super(database, outerTxn, txBlock);
		}
		
		public boolean isReadOnly() {
			return false;
		}

		protected void prepareConnection() throws SQLException, InternalRepositoryException  {
			txConnection.setAutoCommit(false);
			txConnection.setReadOnly(false);
			txConnection.setTransactionIsolation(getDbProvider().readCommitted());
		}
		
		/**
		 * preCommitNotify runs before the commit. txnEnding, commit and txnSucceeded follow; if
		 * commit throws, the finally block records failure and postCommitNotify is skipped.
		 */
		protected void completeTransaction() throws SQLException, TeamRepositoryException {
			if(logger.isDebugEnabled()) {
				logger.debug(COMMIT_MARKER);
			}
			txMediator.preCommitNotify();
			try {
				getStatus().txnEnding();
				txConnection.commit();			
				getStatus().txnSucceeded();
			} finally {
				getStatus().txnComplete();
			}
			txMediator.postCommitNotify();
		}
		
		public byte getType() {
			return 4;
		}
	}
	
	/**
	 * Behaves like WriteExclusiveTransaction, but as a separate class it cannot host an exclusive
	 * nested block, since WriteExclusiveTransaction is not a subclass of it.
	 */
	private static class WriteTransaction<E> extends WriteExclusiveTransaction<E> {
		protected WriteTransaction(final RepositoryDatabase database, final Transaction outerTxn, IRepositoryRunnable<E> txBlock) throws TeamRepositoryException {
			super(database, outerTxn, txBlock);
		}

		public byte getType() {
			return 4;
		}
	}
	
	/**
	 * Extends WriteTransaction only so it can nest inside write transactions; it overrides
	 * connection setup and completion.
	 */
	private static class ReadTransaction<E> extends WriteTransaction<E> {
		
		protected ReadTransaction(final RepositoryDatabase database, final Transaction outerTxn, IRepositoryRunnable<E> txBlock) throws TeamRepositoryException {
			super(database, outerTxn, txBlock);
		}


		public boolean isReadOnly() {
			return true;
		}
		
		/**
		 * The provider decides auto-commit for reads, which is why completeTransaction checks it
		 * before rolling back.
		 */
		protected void prepareConnection() throws SQLException, InternalRepositoryException {
			txConnection.setReadOnly(true);
			txConnection.clearWarnings();
			getDbProvider().setAutoCommitForReadTransactions(txConnection);
			txConnection.setTransactionIsolation(getDbProvider().readCommitted());
		}
		
		/**
		 * A read always ends with a rollback when auto-commit is off, yet the status is still
		 * marked succeeded because the block completed.
		 */
		protected void completeTransaction() throws SQLException {				
			if(logger.isDebugEnabled()) {
				logger.debug(ROLLBACK_MARKER);
			}
			try {
				getStatus().txnEnding();
				if(txConnection.getAutoCommit() == false) {
				    txConnection.rollback();
				}
				getStatus().txnSucceeded();
			} finally {
				getStatus().txnComplete();
			}
			
			txMediator.rolledBack();
		}
		
		public byte getType() {
			return 2;
		}
	}
	
	/**
	 * Auto-commit is off, the connection is read-only and read-uncommitted isolation is used;
	 * completion and nesting rules come from ReadTransaction.
	 */
	private static class ReadUncommittedTransaction<E> extends ReadTransaction<E> {
		protected ReadUncommittedTransaction(final RepositoryDatabase database, final Transaction outerTxn, IRepositoryRunnable<E> txBlock) throws TeamRepositoryException {
			super(database, outerTxn, txBlock);
		}

		protected void prepareConnection() throws SQLException, InternalRepositoryException {
			txConnection.setAutoCommit(false);
			txConnection.setReadOnly(true);
			txConnection.setTransactionIsolation(getDbProvider().readUncommitted());
		}
		
		public byte getType() {
			return 8;
		}
	}
	
	/**
	 * Snapshot of a queued task, including the caller identity captured at queue time.
	 */
	private static class Task {
    	private final String componentId;
    	private final String taskId;
    	private final EObject parameters[];
    	private final String contributorId;
    	private final UUID contributorHandle;
    	private final UUID contributorRecordHandle;
    	private final UUID contributorIdentities[];
    	
    	public Task(String componentId, String taskId, EObject[] parameters, String contributorId, UUID contributorHandle, UUID contributorRecordHandle, UUID contributorIdentities[]) {
    		this.componentId = componentId;
    		this.taskId = taskId;
    		this.parameters = parameters;
    		this.contributorHandle = contributorHandle;
    		this.contributorRecordHandle = contributorRecordHandle;
    		this.contributorIdentities = contributorIdentities;
    		this.contributorId = contributorId;
    	}

    	public String getComponentId() {
    		return componentId;
    	}

    	public String getTaskId() {
    		return taskId;
    	}
    	
		public EObject[] getParameters() {
			return parameters;
		}
		
		public String getContributorId() {
			return contributorId;
		}
		
		public UUID getContributorHandle() {
			return contributorHandle;
		}
		
		public UUID getContributorRecordHandle(){
			return contributorRecordHandle;
		}

		public UUID[] getContributorIdentities() {
			return contributorIdentities;
		}
    }

	/**
	 * Returns the current time minus one hour (3,600,000 ms); for example, a clock of 10,000,000
	 * ms gives 6,400,000.
	 */
	public long getEarliestWriteTransactionStartTime()
			throws TeamRepositoryException {
		return System.currentTimeMillis() - (60*60*1000);
	}
}
