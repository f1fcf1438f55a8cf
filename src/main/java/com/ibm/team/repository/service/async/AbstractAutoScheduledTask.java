/*
 * Base for scheduler tasks that run as the ADMIN user and schedule themselves again after each
 * run. The scheduler calls executeTask, which points the current TeamServiceContext at the first
 * repository URL and that user, reports RUNNING to the admin service, then calls the subclass's
 * runTask. Any Throwable is caught and logged, and shouldRescheduleOnThrowable decides whether it
 * is transient or whether the task is cancelled and reported in the ERROR state. The isCancelled
 * flag links these steps: the finally block hands the task back to the scheduler under its
 * component and task id only while the flag is false.
 */
package com.ibm.team.repository.service.async;

import com.ibm.team.jfs.app.distributed.DistributedOperationException;
import com.ibm.team.repository.common.RetryableDatabaseException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IAsynchronousTaskSchedulerService;
import com.ibm.team.repository.service.IScheduledTask;
import com.ibm.team.repository.service.internal.IAsynchronousTaskSchedulerAdminService;
import com.ibm.team.repository.service.internal.ISchedulerAdminListener;
import com.ibm.team.repository.service.internal.TeamServiceContext;
import com.ibm.team.repository.service.internal.nls.Messages;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractAutoScheduledTask extends AbstractService implements IScheduledTask {
	/**
	 * Once true, executeTask stops handing the task back to the scheduler; set through
	 * setCancelled or by executeTask after a failure not judged transient.
	 */
	private boolean isCancelled = false;
	private static final String FIXED_DELAY_PROPERTY_NAME = ".fixedDelay";  //$NON-NLS-1$
	


	
    private static final Log LOGGER = LogFactory.getLog(AbstractAutoScheduledTask.class);
        
    /**
     * executeTask fetches both through getService, the admin service for state notifications and
     * the scheduler service for rescheduling, so a subclass's service needs them as prerequisites.
     */
    public static List<Class<?>> getRequiredPrerequisiteServiceClasses() {
        List<Class<?>> classes = new ArrayList<Class<?>>(3);
        classes.add(IAsynchronousTaskSchedulerAdminService.class);
        classes.add(IAsynchronousTaskSchedulerService.class);
        return classes;
    }    
    
    protected AbstractAutoScheduledTask() {
    }
        
    /**
     * Reads the long config property named by the task id plus ".fixedDelay" (a task id of purge
     * gives purge.fixedDelay); when it is not defined, logs an error and returns -1 instead of
     * throwing.
     */
    public long getFixedDelay() {
    	// Build propertyName
    	String fixedDelayPropertyName=getFixedDelayPropertyName();
    	Long fixedDelayValue = getLongConfigProperty(fixedDelayPropertyName );
    	
    	if(fixedDelayValue==null){
            String pattern = Messages.getServerString("AbstractAutoScheduledTask.FixedDelayPropertyIsNotDefined"); //$NON-NLS-1$
            String message = com.ibm.team.repository.common.util.NLS.bind( pattern, fixedDelayPropertyName, new Object[0] );
            LOGGER.error(message);
    		return -1;
    	}
    	
    	return fixedDelayValue;
    }    
    
    public final String getComponentId() {
        return super.getComponentId();
    }
    
    public final String getRunAsUserId() {
        return "ADMIN"; //$NON-NLS-1$
    }
    
    public final void executeTask() throws TeamRepositoryException {
        String componentId = getComponentId();
        String taskId = getTaskId();
        try {
            boolean setupSucceeded = setupContext();
            if (setupSucceeded) {
                getAdminService().notifyListenerOfStateChange(componentId, taskId,
                        null, ISchedulerAdminListener.STATES.RUNNING, IAsynchronousTaskSchedulerAdminService.TaskType.SCHEDULED);
                runTask();
            } else {
                // setupContext returns false only when no first repository URL exists; unless the
                // task was already cancelled, the exception thrown here is caught below, is not
                // judged transient, and so cancels the task and reports ERROR.
                if (!isCancelled()) {
                    throw new IllegalStateException("The scheduled task failed to be setup, but was not canceled"); //$NON-NLS-1$
                }
            }
        } catch (Throwable t) {
            String message = null;
            // Exceptions never reach the scheduler: transient ones are only logged and the task
            // runs at its next slot, while the rest cancel it.
            boolean shouldReschedule = shouldRescheduleOnThrowable(t);
            if (shouldReschedule) {
                String template = Messages.getServerString("AbstractAutoScheduledTask.ExceptionExecutingTaskRestart"); //$NON-NLS-1$
                message = NLS.bind(template, taskId, new Object[]{componentId});
            } else {
                String template = Messages.getServerString("AbstractAutoScheduledTask.ExceptionExecutingTask"); //$NON-NLS-1$
                message = NLS.bind(template, taskId, new Object[]{componentId});
                
                setCancelled(true);
                getAdminService().notifyListenerOfStateChange(componentId, taskId,
                        t, ISchedulerAdminListener.STATES.ERROR, IAsynchronousTaskSchedulerAdminService.TaskType.SCHEDULED);
            }
            getLog().error(message, t);
        } finally {
            // Runs on every path, so a task cancelled before the run, inside runTask or by the
            // catch block above is not scheduled again.
            if (!isCancelled()) {
                getScheduler().schedule(componentId, taskId);
            }
        }
    }
    
    /**
     * return true if the task should be rescheduled based on the passed Throwable argument
     */
    protected boolean shouldRescheduleOnThrowable(Throwable t) {
        // Treated as transient, so the task stays on its schedule instead of being cancelled.
        if (t instanceof OutOfMemoryError) {
            return true;
        }
        
        // Reschedule for a temporary database error
        if (t instanceof RetryableDatabaseException) {
            return true;
        }
 
        // Reschedule if the throwable or its cause is a DOE
        if (t instanceof DistributedOperationException || t.getCause() instanceof DistributedOperationException) {
            return true;
        }
        
        // Only the direct cause is inspected. The ObjectGrid exception class is looked up by name
        // so this class loads without that library; if it is absent, or the cause is of another
        // type, the answer is false.
        if (t.getCause() != null) {
            // Check for ObjectGrid exceptions
            try {
                Class objectGridExceptionClass =
                        Class.forName("com.ibm.websphere.objectgrid.ObjectGridException"); //$NON-NLS-1$
                return objectGridExceptionClass.isAssignableFrom(t.getCause().getClass());
            }
            catch (ClassNotFoundException cnfe) {
                return false;
            }
        }
        return false;
    }

    /**
     * Convenience wrapper that does the cast on the service as a {@link IAsynchronousTaskSchedulerAdminService}.
     * 
     * @return The {@link IAsynchronousTaskSchedulerAdminService} implementation bound to the caller.
     */
    private final IAsynchronousTaskSchedulerAdminService getAdminService() {
        return (IAsynchronousTaskSchedulerAdminService) getService(IAsynchronousTaskSchedulerAdminService.class);
    }
    
    /**
     * Sets up the user identity.
     * 
     * @return {@code true} if the context was set up properly, {@code false} otherwise.
     * @throws TeamRepositoryException
     */
    private final boolean setupContext() throws TeamRepositoryException {
        // A null URL leaves the context untouched, and executeTask then decides from isCancelled
        // whether that is an error.
        String firstRepoURL = TeamServiceContext.getFirstRepoURL(this);
        
        if (firstRepoURL != null) {
            TeamServiceContext tsc = TeamServiceContext.getCurrent();
            tsc.setRepositoryURL(firstRepoURL);
            tsc.setUserid(getRunAsUserId());
            return true;
        }
        
        return false;
    }
    
	public final boolean isCancelled() {
		return isCancelled;
	}
	public void setCancelled(boolean isCancelled) {
		this.isCancelled = isCancelled;
	}
    
    
    /**
     * Keys the state notifications, the reschedule call, the log messages and the fixed-delay
     * property name.
     */
    public abstract String getTaskId();
    
    /**
     * Called only after the context is set up and RUNNING is reported; whatever it throws is
     * judged by shouldRescheduleOnThrowable instead of being propagated.
     */
    protected abstract void runTask() throws TeamRepositoryException;
    
    private final String getFixedDelayPropertyName(){
    	return getTaskId()+FIXED_DELAY_PROPERTY_NAME;
    }

    private final IAsynchronousTaskSchedulerService getScheduler() {
        return (IAsynchronousTaskSchedulerService) getService(IAsynchronousTaskSchedulerService.class);
    }
}
