/*
 * Runs repository work in database transactions by delegating to a RepositoryDatabase that
 * activate builds from the configured pool size and wait time and from several other services.
 * activate must run before any transaction method, and deactivate stops the database and clears
 * the field. Blocks written as ITransactionRunnable are wrapped as IRepositoryRunnable, and the
 * mediator passed to the wrapper is ignored. Whether the database is row versioned is asked once
 * and then cached in a volatile three-state int.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IDistributedOperationService;
import com.ibm.team.repository.service.IPrimitiveTransactionService;
import com.ibm.team.repository.service.ITimeService;
import com.ibm.team.repository.service.ITransactionRunnable;
import com.ibm.team.repository.service.internal.counters.ICounterService;
import com.ibm.team.repository.service.internal.counters.IStateCacheCounterService;
import com.ibm.team.repository.service.internal.dataaccess.ItemTypesToDBIDs;
import com.ibm.team.repository.service.internal.rdb.IConnectionPoolService;
import com.ibm.team.repository.service.internal.rdb.IConnectionRunnable;
import com.ibm.team.repository.service.internal.rdb.RepositoryDatabase;

import java.sql.Connection;
import java.sql.SQLException;

public class PrimitiveTransactionService extends AbstractService
 implements IPrimitiveTransactionService, IInternalPrimitiveTransactionService {
    /**
     * Configuration keys whose integer values become the pool size and pool wait passed to
     * RepositoryDatabase in activate.
     */
    private static final String POOL_SIZE = "rdb.mediator.pool.size";
    private static final String WAIT_MS = "rdb.mediator.pool.wait";
    
	private RepositoryDatabase repositoryDatabase;
	/**
	 * Cached answer for isDBRowVersioned: 0 = unknown, 1 = no, 2 = yes. It is volatile so a value
	 * written by one thread is seen by others, and deactivate resets it to 0 so it is asked again
	 * after reactivation.
	 */
	private volatile int hasRowVersioning;
	
	@Override
    protected void activate() {
        ICounterService counterService = getService(IStateCacheCounterService.class);
        IComponentMetadataProviderManagerService cmpms = getService(IComponentMetadataProviderManagerService.class);
        IConnectionPoolService connectionService = getService(IConnectionPoolService.class);
        IDistributedOperationService distributedOperationService = getService(IDistributedOperationService.class);
        ITimeService timeService = getService(ITimeService.class);

        int poolSize = getIntegerConfigProperty(POOL_SIZE);
        int poolWaitMs = getIntegerConfigProperty(WAIT_MS);
        
        // Hands the connection service and metadata manager to the shared ItemTypesToDBIDs
        // singleton; deactivate sets both back to null.
        ItemTypesToDBIDs.INSTANCE.setState(connectionService, cmpms);
        
        try {
        	repositoryDatabase = new RepositoryDatabase(cmpms, 
                    poolSize, 
                    poolWaitMs,
        			counterService, connectionService,
                    distributedOperationService, timeService, this);
        } catch (TeamRepositoryException e) {
            // activate cannot throw the checked exception, so a construction failure surfaces as a
            // RuntimeException and repositoryDatabase is not assigned.
            throw new RuntimeException(e);
        }
    }
	
	@Override
	protected void deactivate() {
        ItemTypesToDBIDs.INSTANCE.setState(null, null);
        // The null check lets deactivate run after a failed activate. Nulling the field makes
        // later delegating calls fail with a NullPointerException rather than reach the stopped
        // database.
        if (repositoryDatabase != null) {
        	repositoryDatabase.stop();
        	repositoryDatabase = null;
        }
        hasRowVersioning = 0;
    }
	
    public ITransactionStatus getCurrentTransactionStatus() {
    	return getRepositoryDatabase().getCurrentTransactionStatus();
    }
    
    public int currentTransactionType() {
    	return getRepositoryDatabase().currentTransactionType();
    }
    
    public int outermostTransactionType() {
    	return getRepositoryDatabase().outermostTransactionType();
    }
    
    /**
     * The current transaction type is tested bitwise against the mask. For example, a type of 2
     * with a mask of 3 gives 2 & 3 = 2, so the call is allowed; a mask of 1 gives 0, so
     * IllegalStateException is thrown.
     */
    public final void checkValidTransaction(int validTxnMask) {
        int txnType = getRepositoryDatabase().currentTransactionType();
        if ((txnType & validTxnMask) != 0) {
            return;
        }
        throw new IllegalStateException(
                "Illegal transaction in progress for service method call.");
    }
    

    public final <T> T runInTransaction(boolean readOnly,
                   ITransactionRunnable<T> block) throws TeamRepositoryException {
		// The block is adapted so it runs through the mediator-based overload below.
		IRepositoryRunnable<T> runnable = createRepositoryRunnable(block);			
		T result = runInTransaction(readOnly, runnable);			
		return result;	   	
    }
    
    public <E> E runInTransaction(boolean readOnly, IRepositoryRunnable<E> block) throws TeamRepositoryException {
		E result = repositoryDatabase.runInTransaction(readOnly, block);		
		return result;				
    }

    public final <T> T runReadUncommittedTransaction(ITransactionRunnable<T> block) throws TeamRepositoryException {
		IRepositoryRunnable<T> runnable = createRepositoryRunnable(block);
		T result = runReadUncommittedTransaction(runnable);
		return result;
    }

    public <E> E runReadUncommittedTransaction(IRepositoryRunnable<E> block) throws TeamRepositoryException {
		E result = getRepositoryDatabase().runInReadUncommittedTransaction(block);		
		return result;				
    }

    public <T> T runInNewTransaction(final boolean readOnly,
            final ITransactionRunnable<T> block) throws TeamRepositoryException {
		final IRepositoryRunnable<T> runnable = createRepositoryRunnable(block);
        // RepositoryDatabase.runInNewTransaction is invoked from inside withNewConnection's
        // callback, and its result is passed back out as this method's result.
        return getConnectionPoolService().withNewConnection(new IConnectionRunnable<T>() {
            public T run(Connection txConnection) throws TeamRepositoryException {
        		T result = repositoryDatabase.runInNewTransaction(readOnly, runnable);		
        		return result;				
            }
        });
    }

    public <E> E runExclusive(IRepositoryRunnable<E> block) throws TeamRepositoryException {
		E result = getRepositoryDatabase().runExclusive(block);		
		return result;				
    }

    public long getEarliestWriteTransactionStartTime() throws TeamRepositoryException {
        return repositoryDatabase.getEarliestWriteTransactionStartTime();
    }
    
    public boolean isDBRowVersioned() throws TeamRepositoryException {
    	// The volatile field is read once so the switch works on one value. On 0 the provider is
    	// queried in a read-only transaction and 2 or 1 is stored, so later calls skip the
    	// database.
    	int rv = hasRowVersioning;
    	// 0 = not yet determined, 1 = not row versioned, 2 = row versioned
    	switch (rv) {
    	case 0:
    		boolean r = runInTransaction(true, new IRepositoryRunnable<Boolean>() {
    			public Boolean run(IRepositoryDataMediator m) throws TeamRepositoryException {
    				// The cast requires the mediator that RepositoryDatabase passes in to be the
    				// relational kind, which gives access to the provider and the transaction's
    				// connection.
    				IRdbRepositoryDataMediator rdbm = (IRdbRepositoryDataMediator)m;
    				try {
						return rdbm.getProvider().isRowVersioned(rdbm.getTxConnection());
					} catch (SQLException e) {
						// SQLException is not in run's throws clause, so it is wrapped.
						throw new InternalRepositoryException(e);
					}
    			}
    		}).booleanValue();
    		hasRowVersioning = r? 2: 1;
    		return r;
    	case 1:
    		return false;
    	default:
    		return true;
    	}
    }
    
	private <T> IRepositoryRunnable<T> createRepositoryRunnable(final ITransactionRunnable<T> block) {
		IRepositoryRunnable<T> runnable = new IRepositoryRunnable<T>() {
            public T run(IRepositoryDataMediator m) throws TeamRepositoryException { return block.run(); } 
			};
		return runnable;
	}

	public RepositoryDatabase getRepositoryDatabase() {
		return repositoryDatabase;
	}
	
	 private IConnectionPoolService getConnectionPoolService(){
	     return getService(IConnectionPoolService.class);
	 }
}
