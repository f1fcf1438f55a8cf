/*
 * Pools repository data mediators that all share one pair of transactional state caches, handing
 * them out through getMediator and taking them back through releaseMediator or discardMediator.
 * createEntry builds each mediator on demand with the same metadata service and caches. Once
 * deactivate has run, pooled mediators are flushed, createEntry refuses to build new ones, and
 * released mediators are discarded instead of being pooled again.
 */
package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.IDistributedOperationService;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.IRdbRepositoryDataMediator;
import com.ibm.team.repository.service.internal.RdbRepositoryDataMediator;
import com.ibm.team.repository.service.internal.counters.ICounterService;
import com.ibm.team.repository.service.internal.util.PerformanceDataCollector;

public class RdbMediatorPool extends AbstractPool<IRdbRepositoryDataMediator> {

    private static final String RDB_MEDIATOR_POOL_NAME = "RDB mediator pool";  //$NON-NLS-1$
    
    static final String TIME_OUT_MSG = Messages.getServerString("RdbMediatorPool.timeOutOccurred");  //$NON-NLS-1$
    static final String NOT_ACTIVE_MSG = Messages.getServerString("RdbMediatorPool.notActive");  //$NON-NLS-1$
    
    private TransactionalCurrentStateCache currentCache;
    private TransactionalStateCache stateCache;
    private PerformanceDataCollector pdc;
    private IComponentMetadataProviderManagerService cmpms;
    /**
     * Volatile so releaseMediator and createEntry see the flag without taking the lock that
     * deactivate holds while clearing it.
     */
    private volatile boolean active = true;
    
    public RdbMediatorPool(IComponentMetadataProviderManagerService cmpms, int maxEntires, int maxWaitMs, ICounterService counterService, IDistributedOperationService distributedOperationService) throws TeamRepositoryException {
        
        super(maxEntires, maxWaitMs, RDB_MEDIATOR_POOL_NAME);
        this.cmpms = cmpms;
        // The state cache is built first because the current-state cache takes it as a constructor
        // argument; every mediator later receives both.
        stateCache = new TransactionalStateCache(cmpms, counterService, distributedOperationService.isInCluster());
        currentCache = new TransactionalCurrentStateCache(cmpms, counterService, distributedOperationService, stateCache);
    }
    
    void deactivate() {
        synchronized(this) {
            // The check-and-clear under the lock turns repeat calls into no-ops, so flushAll runs
            // at most once.
            if (!active)
                return;
            active = false;
            super.flushAll();
        }
    }
    
    @Override
    protected IRdbRepositoryDataMediator createEntry() throws TeamRepositoryException {
        // Stops the pool from growing after deactivation; the exception reaches callers of
        // getEntry.
        if (!active) {
            String name = RdbMediatorPool.class.getCanonicalName();
            String msg = NLS.bind(NOT_ACTIVE_MSG, name);
            throw new TeamRepositoryException(msg);
        }
        IRdbRepositoryDataMediator m = new RdbRepositoryDataMediator(cmpms, currentCache, stateCache);
        if (pdc != null) {
            //
            // Perf data collector will wrap the Mediator if in use
            //
            m =  (IRdbRepositoryDataMediator) pdc.wrapObject(m);
        }
        return m;
    }

    public IRdbRepositoryDataMediator getMediator() throws TeamRepositoryException {
        IRdbRepositoryDataMediator m =  super.getEntry();
        // A null entry means no mediator became free within the pool's wait time, so it is
        // reported as a timeout.
        if (m == null)
            throw new TeamRepositoryException(TIME_OUT_MSG);
        return m;
    }
    
    public void releaseMediator(IRdbRepositoryDataMediator mediator) throws InternalRepositoryException {
        // After deactivation mediators are discarded instead of re-pooled, so none outlive the
        // flush.
        if (active)
            super.releaseEntry(mediator);
        else
            discardMediator(mediator);
    }
    
    public void discardMediator(IRdbRepositoryDataMediator mediator) throws InternalRepositoryException {
        // The transaction connection is cleared first so the discarded mediator no longer refers
        // to it.
        mediator.setTxConnection(null);
        super.discardEntry(mediator);
    }
    
    public IComponentMetadataProviderManagerService getMetadataProviderManagerService() {
        return cmpms;
    }
}
