/*
 * Tracks one database schema creation run and reports its status, keeping the state in three
 * distributed value holders (state code, message, exception) obtained in activate and destroyed in
 * deactivate. The state code is stored as a decimal string: 5 is not requested, 4 in progress, 6
 * complete and 2 failed. start resets the state unless a run is in progress and builds a worker
 * thread that creates or rebuilds the schemas, waits on the returned latch, updates server version
 * records as admin, marks completion and runs the post-create action. trackProgress then sets
 * state 4 and starts that thread, refusing a second run while one is in progress.
 * getCreationStatus reports the state and resets a completed or failed result to not requested
 * after reading it.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.jfs.app.distributed.SerializeableSerializer;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.transport.internal.registry.OsgiServicesManager;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IDistributedOperationService;
import com.ibm.team.repository.service.IServerDescriptionService;
import com.ibm.team.repository.service.ITransactionRunnable;
import com.ibm.team.repository.service.internal.dto.DtoFactory;
import com.ibm.team.repository.service.internal.dto.StatusCode;
import com.ibm.team.repository.service.internal.dto.StatusDTO;
import com.ibm.team.repository.service.internal.nls.Messages;
import com.ibm.team.repository.service.internal.rdb.IDatabaseCreationService;
import com.ibm.team.repository.service.internal.util.ThreadHelper;

import java.util.concurrent.CountDownLatch;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IStatus;

public class DatabaseCreationProgressService extends AbstractService 
implements    IDatabaseCreationProgressRestService, 
            IInternalDatabaseCreationProgressService
{

    private static final Log LOG = LogFactory.getLog(DatabaseCreationProgressService.class);
    
    /**
     * Shared through the distributed operation service under keys built from this class name; null
     * until activate runs, in which case setDistributedValue skips the write.
     */
    private IDistributedOperationService.IDistributedValue<String> id = null;
    private IDistributedOperationService.IDistributedValue<String> msg = null;
    private IDistributedOperationService.IDistributedValue<Throwable> exception = null;
    private IDistributedOperationService cacheService;

    @Override
    protected void activate() {
        super.activate();
        try {
            cacheService = getService(IDistributedOperationService.class);
            // Each key is this class name plus a fixed suffix, so every instance of this class
            // reaches the same three values.
            id = cacheService.getValueHolder(DatabaseCreationProgressService.class.getName() + ".StatusID", new SerializeableSerializer(getClass().getClassLoader())); //$NON-NLS-1$
            msg = cacheService.getValueHolder(DatabaseCreationProgressService.class.getName() + ".StatusMessage", new SerializeableSerializer(getClass().getClassLoader())); //$NON-NLS-1$
            exception = cacheService.getValueHolder(DatabaseCreationProgressService.class.getName() + ".Exception", new SerializeableSerializer(getClass().getClassLoader())); //$NON-NLS-1$
            // Until a creation is requested the status reads "not requested" rather than nothing.
            if (id.get() == null) {
                setCreationNotRequested();
            }
        } catch (TeamRepositoryException e) {
            // The service cannot work without the holders, so the checked exception is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
        
    }

    @Override
    protected void deactivate() {
        try {
            // Failures while destroying the holders are ignored so super.deactivate still runs.
            id.destroy();
            msg.destroy();
            exception.destroy();
        } catch (TeamRepositoryException e) {
        }
        super.deactivate();
    }

    @Override
    public void trackProgress(Thread creationThread) throws TeamRepositoryException{
        // The thread must be new and unstarted, because this method starts it itself after
        // recording the in-progress state.
        if(creationThread == null)
            throw new IllegalArgumentException("The creationThread must not be null");
        if(creationThread.isAlive())
            throw new IllegalAccessError("The creationThread should not have been started");

        // The in-progress check and the state change happen under one lock, so two callers on this
        // instance cannot both see no run and start two; the thread starts only after state 4 is
        // stored.
        synchronized(this) {
            if(creationInProgress())
                throw new TeamRepositoryException("Only one database creation at a time is allowed");
            setCreationInProgress();

            creationThread.start();
        }
    }

    private void setCreationInProgress() throws TeamRepositoryException {
        // Clears the stored exception so a new run does not report an earlier failure.
        setDistributedValue(id, Integer.toString(4));
        setDistributedValue(msg, Messages.getClientString("DatabaseCreationProgressService_CreationInProgress")); //$NON-NLS-1$
        setDistributedException(null);
    }

    @Override
    public void reportFailure(Thread creationThread, Throwable throwable) {
        synchronized(this) {
            try {
                String message = Messages.getClientString("DatabaseCreationProgressService_CreationFailed"); //$NON-NLS-1$
                LOG.error(message, throwable);
                
                setDistributedValue(id, Integer.toString(2));
                setDistributedValue(msg, message);
                setDistributedException(throwable);
            } catch(TeamRepositoryException t) {
                // Nothing more that we can do
                LOG.error("Failed to record database creation progress failure condition", t); //$NON-NLS-1$
            }
        }
    }

    private void setDistributedException(Throwable throwable) throws TeamRepositoryException
    {
        synchronized (this) {
            // Repeats compare-and-set against the current value until it succeeds, so the
            // throwable (or null to clear) replaces whatever another writer stored; any exception
            // is logged and not rethrown.
            try {
                while(!exception.compareAndSet(exception.get(), throwable));
            } catch ( Exception ex ) {
                LOG.error("Failed to store database creation exception", ex);            //$NON-NLS-1$

            }
        }
    }

    @Override
    public synchronized StatusDTO getCreationStatus() throws TeamRepositoryException {
        StatusDTO dto = DtoFactory.eINSTANCE.createStatusDTO();
        // A failed run (2) reports the stored throwable, if any, and the failure message; every
        // other state reports code OK with the stored state and message.
        if(getId() == 2L) {
            dto.setId(2L);
            Throwable error = exception.get();
            if(error != null) {
                dto.setErrorStatus(error);
            }
            dto.setMessage(Messages.getClientString("DatabaseCreationProgressService_CreationFailed")); //$NON-NLS-1$
        } else {
            synchronized(this) {
                dto.setCode(StatusCode.OK_LITERAL);
                dto.setId(getId());
                dto.setMessage(getMessage());
            }
        }
        
        // Once the creation has completed or failed, set the state back to not requested
        if ( (dto.getId() == 6L ) ||  (dto.getId() == 2L) )
        {
          // Because of this reset, a completed (6) or failed (2) result is returned once, and the
          // next read gives state 5.
          setCreationNotRequested();
        }

        return dto;
    }

    private String getMessage() throws TeamRepositoryException
    {
        String message = msg.get();
        return message;
    }
    /**
     * Parses the stored state string; a non-numeric value is wrapped in TeamRepositoryException.
     */
    private long getId() throws TeamRepositoryException
    {
        try
        {
            long theId = Long.parseLong(id.get());
            return theId; 
        }catch ( NumberFormatException e) 
        {
            throw new TeamRepositoryException(e);               
        }
    }

    /**
     * returns true when the creation is in progress.
     * @return
     * @throws TeamRepositoryException
     */
    private boolean creationInProgress() throws TeamRepositoryException
    {
        synchronized (this)
        {
            // Parses directly, so a non-numeric state surfaces as NumberFormatException rather
            // than the TeamRepositoryException getId gives.
            int state = Integer.parseInt(id.get());
            return state == 4;
        }
    }

    @Override
    public void start(final IDatabaseCreationService databaseCreationService, final IServerDescriptionService serverDescriptionService, final boolean rebuild) throws TeamRepositoryException {

        // Unless a creation is in progress, resets the state and clears any exception stored by an
        // earlier run before the new thread is created.
        synchronized(this) {
            if (!creationInProgress()) {
                setCreationNotRequested();
            }
        }

        Thread t = ThreadHelper.createThread(new Runnable() {
            @Override
            public void run() {

                try {
                    CountDownLatch latch;
                    // rebuild selects rebuildAllSchemas(true), otherwise createAllSchemas; the
                    // returned latch is awaited so version records are written only after schema
                    // creation has finished.
                    if (rebuild) {
                        latch = databaseCreationService.rebuildAllSchemas(true);
                    } else {
                        latch = databaseCreationService.createAllSchemas();
                    }

                    latch.await();

                    final IInternalRepositoryItemService itemService = OsgiServicesManager.INSTANCE
                            .getServiceByClass(IInternalRepositoryItemService.class);
                    
                    // Runs the version record update as admin inside a transaction.
                    TeamServiceContext.runAsAdmin(new ITransactionRunnable<Object>(){
                        @Override
                        public Object run() throws TeamRepositoryException {
                            itemService.updateServerVersionRecords(null);
                            return null;
                        }});

                    // Note that we don't set the complete state until after we have inserted the version internals.
                    DatabaseCreationProgressService.this.setCreationComplete();
                    
                    // The post-create action runs after state 6 is set; if it fails, reportFailure
                    // overwrites the state with 2, so a status read may report complete before it
                    // reports the failure.
                    IStatus status = databaseCreationService.performPostCreateTablesAction();
                    if(!status.isOK()) {
                        DatabaseCreationProgressService.this.reportFailure(Thread.currentThread(), 
                                new TeamRepositoryException(Messages.getClientString("DatabaseCreationProgressService_PostCreateFailed"))); //$NON-NLS-1$
                        LOG.error(status);
                    }
                } catch(Throwable t) {
                    DatabaseCreationProgressService.this.reportFailure(Thread.currentThread(), t);
                }
            }
        }, "Database creation", serverDescriptionService); //$NON-NLS-1$
        // trackProgress throws if another run is in progress, in which case the thread built above
        // is not started.
        trackProgress(t);
    }

    private void setCreationComplete() throws TeamRepositoryException {
        setDistributedValue(id, Integer.toString(6));
        setDistributedValue(msg, Messages.getClientString("DatabaseCreationProgressService_CreationCompleted")); //$NON-NLS-1$
    }

    private void setCreationNotRequested() throws TeamRepositoryException {
        setDistributedValue(id, Integer.toString(5));
        setDistributedValue(msg, Messages.getClientString("DatabaseCreationProgressService_CreationNotRequested")); //$NON-NLS-1$
        setDistributedException(null);
    }

    /**
     * Reads, then compare-and-sets, until the swap succeeds, so the write replaces whatever value
     * is current at that moment.
     */
    private void setDistributedValue(IDistributedOperationService.IDistributedValue<String> valueHolder, String newValue) throws TeamRepositoryException
    {
        if (valueHolder == null)
        {
            return;
        }
        
        synchronized (this) 
        {
            String value;
            do
            {
                value = valueHolder.get();
            }
            while (!valueHolder.compareAndSet(value, newValue));

        }
        
    }
}
