/*
 * Runs the repository server's background tasks: recurring scheduled tasks and one-off tasks that
 * follow a transaction. Scheduled tasks arrive through activated() and are kept in activatedTasks.
 * Each one's next start is written as a TaskState into either a per-node in-memory map or a
 * cluster-wide distributed map, depending on the descriptor's cluster policy. Two background
 * threads each scan one map, hand due tasks to the task manager, then wait until the next start
 * date or until that map's signal is triggered. A suspend counter, migration mode and
 * server-rename read-only mode can hold tasks back, and a polling thread re-adds tasks held during
 * a rename once it ends. Admin listeners are told of every state change under a read-write lock,
 * and all of this state is created in activate() and cleared in deactivate().
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.jfs.app.distributed.InMemoryMap;
import com.ibm.team.jfs.app.distributed.InMemorySignal;
import com.ibm.team.jfs.app.distributed.members.IClusterMemberRemovedHandler;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptor;
import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptorListener;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.migration.AwareOfApplicationMigrationMode;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IAsynchronousTask;
import com.ibm.team.repository.service.IAsynchronousTaskSchedulerService;
import com.ibm.team.repository.service.IBaseServerDescriptionService;
import com.ibm.team.repository.service.IComponentService;
import com.ibm.team.repository.service.IDistributedOperationService;
import com.ibm.team.repository.service.IPostOutermostTransactionTask;
import com.ibm.team.repository.service.IScheduledTask;
import com.ibm.team.repository.service.IServerModeService;
import com.ibm.team.repository.service.ITimeService;
import com.ibm.team.repository.service.internal.counters.ICounterService;
import com.ibm.team.repository.service.internal.distributed.RepoDistributedMapWrapper;
import com.ibm.team.repository.service.internal.distributed.RepoDistributedSignalWrapper;
import com.ibm.team.repository.service.internal.nls.Messages;
import com.ibm.team.repository.service.internal.scheduler.AsynchronousTaskManager;
import com.ibm.team.repository.service.internal.scheduler.AsynchronousTaskRegistry;
import com.ibm.team.repository.service.internal.scheduler.IAsynchronousTaskDescriptor;
import com.ibm.team.repository.service.internal.scheduler.IAsynchronousTaskManager;
import com.ibm.team.repository.service.internal.util.SerializeableSerializer;
import com.ibm.team.repository.service.internal.util.ThreadHelper;
import com.ibm.team.repository.service.mapping.IGlobalServerRenameProgressService;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.emf.ecore.EObject;

/**
 * Schedules asynchronous tasks, both node-local and cluster-wide, using
 * Java SE APIs.
 */
public class AsynchronousTaskSchedulerService extends AbstractService
    implements IExtensionServiceElementDescriptorListener<IAsynchronousTask>,
               IAsynchronousTaskSchedulerService,
               IInternalAsynchronousTaskSchedulerService,
               IAsynchronousTaskSchedulerAdminService,
               IClusterMemberRemovedHandler{

    /**
     * Message keys resolved through Messages.getServerString: the first when a task implementation
     * cannot be created in activated() or deactivated(), the second when executeTaskNow finds no
     * registered post-transaction task.
     */
    private static final String NLS_ERROR_CREATING_TASK = "AsynchronousTaskSchedulerService.ErrorCreatingTask"; //$NON-NLS-1$
    private static final String NLS_ERROR_NO_SUCH_TASK = "AsynchronousTaskSchedulerService.NoSuchTask"; //$NON-NLS-1$

    /**
     * Allows the thread pool size to be configured for your JTS.
     */
    private static final String CONFIG_PROPERTY_ASYNC_POOL_SIZE_PROPERTY_NAME = "scheduler.async.poolsize"; //$NON-NLS-1$
    /**
     * Comma-separated list of componentId.taskId entries, read only when
     * scheduler.migration.mode.enabled is true. onlyAllowTheseTasksToRun parses it into
     * allowedServices, which addTaskToSchedule consults while the server is in read-only mode.
     */
    private static final String CONFIG_PROPERTY_ALLOWED_TASKS = "scheduler.allowed.tasks"; //$NON-NLS-1$

    private static Log LOGGER = LogFactory.getLog("com.ibm.team.repository.service.internal.scheduler");

    /**
     * Created and started in activate() with this service passed as its listener, and it supplies
     * each task's descriptor (cluster policy and implementation class) by component and task id.
     */
    private AsynchronousTaskRegistry registry;
    /**
     * Every scheduled task known to this node, keyed by component and task id. Both queueing loops
     * iterate only this map, so a TaskState in either task map whose key is missing here is never
     * queued.
     */
    private ConcurrentMap<ComponentTaskPair, IScheduledTask> activatedTasks;
    /**
     * Registered post-transaction tasks, used as the delegate that newPostOutermostTransactionTask
     * wraps with the caller's context and parameters.
     */
    private ConcurrentMap<ComponentTaskPair, IPostOutermostTransactionTask> postOutermostTransactionTasks;
    /**
     * Executes the tasks the loops and executeTaskNow hand to it; its pool size can be set through
     * scheduler.async.poolsize.
     */
    private IAsynchronousTaskManager taskManager;

    // Scheduled tasks suspended while the server is in read-only mode. The polling
    // thread reschedules them once the server has left read-only mode.
    private ConcurrentMap<ComponentTaskPair, IScheduledTask> tasksSuspendedDuringReadOnlyMode;
    /**
     * Volatile because the polling thread reads it as its loop condition while deactivate() and
     * startReadOnlyModePollingThread write it from other threads.
     */
    private volatile Thread readOnlyModePollingThread;

    /**
     * Ids in componentId.taskId form that may still run while the server is read-only. An empty
     * list lets no task through the read-only check.
     */
    private List<String> allowedServices;
    /**
     * Maintains the suspension state of the scheduler. Non-zero values mean the scheduler
     * is suspended.
     */
    private AtomicInteger suspendCount;
    /**
     * Pause between rename checks in the polling thread: 5000 ms, so a finished rename is noticed
     * within about five seconds.
     */
    private static final int READ_ONLY_MODE_POLLING_THREAD_INTERVAL = 5000; //ms

    /**
     * Only non-null while the service is active.
     */
    private volatile Thread localTasksSchedulingThread;
    /**
     * Only non-null while the service is active.
     */
    private volatile Thread globalTasksSchedulingThread;
    /**
     * Each loop registers a latch on its signal. Triggering the signal releases the latch so the
     * loop rescans before its timed wait ends; this happens when a new TaskState is written, on
     * the last resume and on deactivate().
     */
    private IDistributedOperationService.IDistributedSignal localAppendSignal;
    private IDistributedOperationService.IDistributedSignal globalAppendSignal;
    /**
     * Values hold a next start date, a running date that stays null until the task is queued, and
     * the id of the node that created the state. The local map lives only on this node, while the
     * global map is obtained by name from the distributed operation service.
     */
    private IDistributedOperationService.IDistributedMap<ComponentTaskPair, TaskState> localTasks;
    private IDistributedOperationService.IDistributedMap<ComponentTaskPair, TaskState> globalTasks;

    /**
     * Holds states whose start date is still ahead, shared by both loops. queuePendingTasks then
     * reads the task map only once the cached date has passed, and addTaskToSchedule drops the
     * entry whenever it writes a new state.
     */
    private ConcurrentHashMap<ComponentTaskPair, TaskState> futureTasksMapCache = new ConcurrentHashMap<ComponentTaskPair, TaskState>();

    /**
     * The write lock guards changes to the plain HashSet of listeners. The read lock is held for
     * every notification, so a listener is never added or removed in the middle of one.
     */
    private ReadWriteLock listenLock;
    private Set<ISchedulerAdminListener> listeners = new HashSet<ISchedulerAdminListener>(2);
    /**
     * This node's readable id, stored in each TaskState it creates. activated() and
     * rescheduleGlobalTasks compare it to decide which global states belong to which node.
     */
    private String clusterNodeId;

    // This cache keeps track of tasks we've encountered that may attempt to execute during
    // application migration. Those implementing classes that don't declare the AwareOfApplicationMigrationMode
    // annotation will be added to this cache.
    private static final Set<String> previouslyWarnedTasks = new HashSet<String>();
    private static final String ERROR_RESCHEDULE_GLOBAL_TASKS = "AsynchronousTaskSchedulerService.ErrorReschedulingGlobalTasks"; //$NON-NLS-1$

    /**
     * Resets an activated task's schedule: it clears the cancelled flag and writes a fresh
     * TaskState, first dropping a running state because replaceRunningTask is true. Unknown ids
     * throw RuntimeException from validateComponentAndTask, while a valid id that is not in
     * activatedTasks does nothing.
     */
    public void schedule(String componentId, String taskId) throws TeamRepositoryException {
        validateComponentAndTask(componentId, taskId);

        ComponentTaskPair qualifiedId = new ComponentTaskPair(componentId, taskId);
        IScheduledTask task = activatedTasks.get(qualifiedId);
        if (task != null) {
            if (LOGGER.isDebugEnabled()) {
                String template = Messages.getServerString("AsynchronousTaskSchedulerService.SchedulingTask"); //$NON-NLS-1$
                String message = NLS.bind(template, taskId, componentId, Long.valueOf(task.getFixedDelay()));
                LOGGER.debug(message);
            }
            // Must come before addTaskToSchedule, which otherwise sees a cancelled task and
            // removes its state, reporting CANCELLED instead of scheduling it.
            task.setCancelled(false);
            addTaskToSchedule(qualifiedId, task, true);
        }
    }

    /**
     * Removes the task's state from both maps and from the task manager without waiting for a run
     * already in progress (false), then reports NOT_SCHEDULED.
     */
    public void unschedule(String componentId, String taskId) throws TeamRepositoryException {
        validateComponentAndTask(componentId, taskId);

        ComponentTaskPair qualifiedId = new ComponentTaskPair(componentId, taskId);
        IScheduledTask task = activatedTasks.get(qualifiedId);
        if (task != null) {
            if (LOGGER.isDebugEnabled()) {
                String template = Messages.getServerString("AsynchronousTaskSchedulerService.UnschedulingTask"); //$NON-NLS-1$
                String message = NLS.bind(template, taskId, componentId);
                LOGGER.debug(message);
            }
            removeTaskFromSchedule(qualifiedId, task, false);
        }
    }

    @Override
    protected void activate() {
        // Every map, lock and list that activated() and the loops use is built before
        // registry.start() below, because activated() writes to activatedTasks and reads
        // globalTasks and the registry.
        listenLock = new ReentrantReadWriteLock();
        allowedServices = new ArrayList<String>(17);
        activatedTasks = new ConcurrentHashMap<ComponentTaskPair, IScheduledTask>();
        postOutermostTransactionTasks = new ConcurrentHashMap<ComponentTaskPair, IPostOutermostTransactionTask>();

        tasksSuspendedDuringReadOnlyMode = new ConcurrentHashMap<ComponentTaskPair, IScheduledTask>();

        IBaseServerDescriptionService descriptionService = getService(IBaseServerDescriptionService.class);

        // In migration mode only the configured tasks pass the read-only check. Otherwise a rename
        // already under way at startup blocks every task until the polling thread sees it end.
        if (getBooleanConfigProperty("scheduler.migration.mode.enabled")) { //$NON-NLS-1$
            String fullyQualifiedIdsString = getStringConfigProperty(CONFIG_PROPERTY_ALLOWED_TASKS);
            onlyAllowTheseTasksToRun(fullyQualifiedIdsString);
        }
        else {
            // Only allow selected tasks to run if server is in read-only mode.
            try {
                boolean renameInProgress = isGlobalServerRenameInProgress();
                if (renameInProgress) {
                    // Do not allow any tasks to run, until the server exits renaming mode.
                    // The following empty string value indicates that no tasks should run.
                    onlyAllowTheseTasksToRun(""); //$NON-NLS-1$
                    // Started here, so the rename is watched from activation on; addTaskToSchedule
                    // also starts the thread, but only when it suspends a task.
                    startReadOnlyModePollingThread();
                }
            } catch (TeamRepositoryException e) {
                // Couldn't check the state of the database.
                // Don't proceed with startup.
                throw new RuntimeException(e);
            }
        }

        // Zero means running. suspendScheduledTaskExecution and resumeScheduledTaskExecution move
        // the count, and the null left by deactivate() is treated by the loops as stopped.
        suspendCount = new AtomicInteger(0);

        IComponentService componentService = getService(IComponentService.class);
        ICounterService counterService = getService(ICounterService.class);


        // The in-memory signal and map are wrapped in the distributed interfaces, so the local and
        // global loops share one code path while local state never leaves this node.
        localAppendSignal = new RepoDistributedSignalWrapper(new InMemorySignal());
        localTasks = new RepoDistributedMapWrapper(new InMemoryMap());

        IDistributedOperationService operationService = getService(IDistributedOperationService.class);
        this.clusterNodeId = operationService.humanReadableNodeId();
        try {
            // The names are built from this class's name, so each node running this service
            // obtains the same cluster-wide signal and map. Keys are serialized with
            // ComponentTaskPairKeySerializer, and values with a SerializeableSerializer built on
            // this class's loader.
            globalAppendSignal = operationService.getSignal(getClass().getName() + ".globalAppendSignal");
            globalTasks = operationService.getMap(getClass().getName() + ".globalTasks", new ComponentTaskPairKeySerializer(), new SerializeableSerializer<TaskState>(getClass().getClassLoader()));
        } catch (TeamRepositoryException e) {
            // Without the shared signal and map, cluster-scoped tasks could not be scheduled, so
            // activation fails.
            throw new RuntimeException(e);
        }

        taskManager = AsynchronousTaskManager.create(counterService, descriptionService);

        // If the property is unset, the task manager keeps its own pool size.
        Integer poolSize = getIntegerConfigProperty(CONFIG_PROPERTY_ASYNC_POOL_SIZE_PROPERTY_NAME);
        if (poolSize != null) {
            taskManager.setAsynchronousTaskPoolSize(poolSize);
        }
        // The registry receives this service as its listener. activated() uses activatedTasks,
        // globalTasks, the signals and the scheduling path, all of which are set up above.
        registry = new AsynchronousTaskRegistry(componentService, this, operationService.isInCluster());
        registry.start();

        // The global loop reads start times from this service, the same clock addTaskToSchedule
        // uses when it writes global start dates.
        final ITimeService timeService = getService(ITimeService.class);

        // Each thread runs runQueueingLoop until deactivate() nulls its own field.
        localTasksSchedulingThread = ThreadHelper.createThread(new Runnable() {
            public void run() {
                runQueueingLoop(timeService, localAppendSignal, localTasks);
            }
        }, "Asynchronous local task scheduler", descriptionService);

        localTasksSchedulingThread.start();

        globalTasksSchedulingThread = ThreadHelper.createThread(new Runnable() {
            public void run() {
                runQueueingLoop(timeService, globalAppendSignal, globalTasks);
            }
        }, "Asynchronous global task scheduler", descriptionService);
        globalTasksSchedulingThread.start();
    }


    @Override
    protected void deactivate() {
        // The registry and task manager are stopped while the maps and fields they may touch are
        // still set.
        registry.stop();
        taskManager.stop();

        globalTasks = null;
        localTasks = null;
        registry = null;
        taskManager = null;

        allowedServices = null;
        listenLock = null;
        // Once suspendCount is null, queuePendingTasks treats every due task as skipped, so the
        // loops only wait on their signals. suspend and resume then throw IllegalStateException.
        suspendCount = null;
        activatedTasks = null;
        postOutermostTransactionTasks = null;

        // The field is nulled before the interrupt because runQueueingLoop stops only when it sees
        // the null field. The interrupt and the trigger below both wake a loop that is blocked on
        // its latch.
        Thread tempLocalTaskThread = localTasksSchedulingThread;
        localTasksSchedulingThread = null;

        tempLocalTaskThread.interrupt();
        Thread tempGlobalTaksThread2 = globalTasksSchedulingThread;
        globalTasksSchedulingThread = null;

        tempGlobalTaksThread2.interrupt();
        try {
            // Releases any latch still registered on the signal, in case the loop was between
            // scans when it was interrupted.
            localAppendSignal.trigger();
        } catch (TeamRepositoryException e) {
            LOGGER.warn("Error updating the local append value", e);
        }
        try {
            globalAppendSignal.trigger();
        } catch (TeamRepositoryException e) {
            LOGGER.warn("Error updating the global append value", e);
        }

        // Waits for both loops to leave runQueueingLoop before deactivation returns.
        try {
            tempLocalTaskThread.join();
        } catch (InterruptedException e) {
            getLog().warn("The scheduling thread (local) did not stop cleanly.", e);
        }
        try {
            tempGlobalTaksThread2.join();
        } catch (InterruptedException e) {
            getLog().warn("The scheduling thread (global) did not stop cleanly.", e);
        }

        // The field is cleared before the interrupt, because the polling thread breaks out only
        // after it sees null. The join waits for that exit.
        if (readOnlyModePollingThread != null) {
            Thread tempReadOnlyModePollingThread = readOnlyModePollingThread;
            readOnlyModePollingThread = null;

            tempReadOnlyModePollingThread.interrupt();
            try {
                tempReadOnlyModePollingThread.join();
            } catch (InterruptedException e) {
                getLog().warn("The scheduling read-only mode polling thread did not stop cleanly.", e);
            }
        }
        tasksSuspendedDuringReadOnlyMode = null;
    }

    /**
     * Repeats runQueueingLoopOnce until this loop's thread field becomes null. An interrupt just
     * re-checks the field. A TeamRepositoryException is logged and followed by a one-minute pause,
     * so a failing map is not hit in a tight loop.
     */
    private void runQueueingLoop(ITimeService service, IDistributedOperationService.IDistributedSignal signal,
        IDistributedOperationService.IDistributedMap<ComponentTaskPair, TaskState> tasksMap) {
        // Decided once, by identity with the localTasks field, so the loop keeps checking the
        // right thread field even after deactivate() clears localTasks.
        boolean localTasksProcessing = tasksMap == localTasks;
        while (localTasksProcessing ? localTasksSchedulingThread != null : globalTasksSchedulingThread != null) {
            try {
                runQueueingLoopOnce(service, signal, tasksMap);
            } catch (InterruptedException e) {
                // Ignore, just loop again and check the state.
            } catch (TeamRepositoryException e) {
                getLog().warn(
                    Messages.getServerString("AsynchronousTaskSchedulerService.ErrorDuringTaskScheduling"), e); //$NON-NLS-1$

                try {
                    // 1000 * 60 = 60000 ms between retries after a scheduling error.
                    Thread.sleep(1000 * 60);
                } catch (InterruptedException e1) {
                    // Ignore, just loop again and check the state.
                }
            }
        }
    }

    /**
     * Outcome of one scan of a task map: whether a due task was skipped because the scheduler was
     * suspended or stopped, and the earliest start date still ahead, or null if none.
     */
    static class QueueResult {
        private final boolean skippedDueToSuspend;
        private final Date nextTaskDate;
        public QueueResult(boolean skippedDueToSuspend, Date nextTaskDate) {
            super();
            this.skippedDueToSuspend = skippedDueToSuspend;
            this.nextTaskDate = nextTaskDate;
        }
        public Date getNextTaskDate() {
            return nextTaskDate;
        }
        public boolean getSkippedDueToSuspend() {
            return skippedDueToSuspend;
        }
        /**
         * Combines two results: the skip flags are OR-ed, and the earlier date wins, with null
         * meaning no date. For example, 10:00 and 10:05 give 10:00, and 10:05 with null gives
         * 10:05. For equal dates, before() is false and the other result's date is taken.
         */
        public QueueResult merge(QueueResult other) {
            boolean mergedSkip = skippedDueToSuspend || other.skippedDueToSuspend;
            Date mergedNextDate;
            if (nextTaskDate != null) {
                if (other.nextTaskDate != null) {
                    if (nextTaskDate.before(other.nextTaskDate)) {
                        mergedNextDate = nextTaskDate;
                    }
                    else {
                        mergedNextDate = other.nextTaskDate;
                    }
                }
                else {
                    mergedNextDate = nextTaskDate;
                }
            }
            else {
                mergedNextDate = other.nextTaskDate;
            }

            return new QueueResult(mergedSkip, mergedNextDate);
        }

    }

    private QueueResult queuePendingTasks(ITimeService service, IDistributedOperationService.IDistributedMap<ComponentTaskPair, TaskState> taskMap)
        throws TeamRepositoryException {

        boolean skippedDueToSuspend = false;
        Date nextTaskDate = null;

        // Local start dates come from the system clock and global ones from ITimeService, so "now"
        // here uses the same clock that wrote the dates in the map being scanned.
        Date now = null;
        if (taskMap == localTasks) {
            now = new Date(System.currentTimeMillis());
        }
        else {
            now = new Date(service.getCurrentTimeMillis());
        }
        for (Map.Entry<ComponentTaskPair, IScheduledTask> localTask : activatedTasks.entrySet()) {
            ComponentTaskPair taskKey = localTask.getKey();
            IScheduledTask task = localTask.getValue();
            TaskState taskState = null;
            boolean isGlobalTasks = taskMap == globalTasks;
            if (isGlobalTasks) {
                // A task scheduled on this node stays with the local loop and is never queued from
                // the global map.
                if (localTasks.get(taskKey) != null) {
                    // If we're moving to global but we're already in the local map then we should not manage this task.
                    continue;
                }
            }

            // The map is read only when nothing is cached or the cached start has arrived. For
            // example, with a cached start of 12:00:30 and now at 12:00:10, the cached state is
            // used with no map read; at 12:00:30 or later the current state is fetched from the
            // map.
            taskState = futureTasksMapCache.get(taskKey);
            if (taskState == null || taskState.getNextStartDate().compareTo(now) <= 0) {
                taskState = taskMap.get(taskKey);
            }
            // No state means the task is not scheduled in this map. A non-null running date means
            // it has already been queued and nothing has been written since, so it is skipped.
            if (null != taskState && taskState.getRunningDate() == null) {
                Date taskStartDate = taskState.getNextStartDate();
                // Still ahead: cache the state and keep the earliest such date as this scan's
                // wake-up time.
                if (taskStartDate.compareTo(now) > 0) {
                    futureTasksMapCache.put(taskKey, taskState);
                    if (nextTaskDate == null || taskStartDate.compareTo(nextTaskDate) < 0) {
                        nextTaskDate = taskStartDate;
                    }
                }
                else if (suspendCount == null || suspendCount.get() > 0) {
                    // Service has stopped, or it's suspended; skip this task
                    skippedDueToSuspend = true;
                    continue;
                }
                else {
                    futureTasksMapCache.remove(taskKey);
                    // startTask(now) yields the state with a running date set. replace succeeds
                    // only if the map still holds exactly the state read above, so when several
                    // nodes scan the global map at once, only one of them queues the run.
                    TaskState newState = taskState.startTask(now);
                    if (!taskMap.replace(taskKey, taskState, newState)) {
                        // Someone else beat us to it
                        continue;
                    }

                    try {
                        // Listeners are told WAITING before the hand-off, since the task manager
                        // runs the task later on its own threads.
                        taskWaiting(taskKey.getComponentId(), taskKey.getTaskId(), TaskType.SCHEDULED);
                        taskManager.addAsynchronousTask(task);
                    } catch (TeamRepositoryException e) {
                        // This shouldn't be possible
                        getLog().warn("An unexceptected TeamRepositoryException was thrown.", e);
                    }
                }
            }
        }

        return new QueueResult(skippedDueToSuspend, nextTaskDate);
    }

    private void runQueueingLoopOnce(ITimeService service, IDistributedOperationService.IDistributedSignal signal,
        IDistributedOperationService.IDistributedMap<ComponentTaskPair, TaskState> tasksMap)
        throws TeamRepositoryException, InterruptedException {
        // The latch is registered before the scan, so a trigger that arrives during the scan still
        // releases it and the wait below returns at once instead of missing the new schedule.
        CountDownLatch latch = new CountDownLatch(1);
        signal.watch(latch);
        try {
            QueueResult result =  queuePendingTasks(service, tasksMap);

            Date now = null;
            if (tasksMap == localTasks) {
                now = new Date(System.currentTimeMillis());
            }
            else {
                now = new Date(service.getCurrentTimeMillis());
            }


            Date nextTaskDate = result.getNextTaskDate();
            long howLongToSleep;
            // -1 means no future task is known, so the wait below has no timeout and only a signal
            // ends it.
            if (nextTaskDate == null) {
                howLongToSleep = -1;
            }
            else {
                // For example, a next start of 12:00:30.000 with now at 12:00:10.000 gives 20000
                // ms. A value of zero or less means that task is already due, so the method
                // returns and the loop scans again at once.
                howLongToSleep = nextTaskDate.getTime() - now.getTime();
                if (howLongToSleep <= 0) {
                    return;
                }
            }
            // A suspended or stopped scheduler waits only for a signal, and
            // resumeScheduledTaskExecution triggers both loops. If the scheduler was resumed
            // during the scan, scan again at once.
            if (result.getSkippedDueToSuspend()) {
                if ((suspendCount == null) || (suspendCount.get() > 0)) {
                    // Service is stopped or suspended.
                    howLongToSleep = -1;
                }
                else {
                    // The scheduler was resumed after tasks were skipped. Start again immediately.
                    return;
                }
            }
            // A timed-out wait and a released latch both simply end this pass; runQueueingLoop
            // then starts the next scan.
            if (howLongToSleep == -1) {
                latch.await();
            }
            else {
                latch.await(howLongToSleep, TimeUnit.MILLISECONDS);
            }
        }

        finally {
            // Unwatched on every exit path, including early returns and exceptions, so no stale
            // latch stays registered on the signal.
            signal.unwatch(latch);
        }
    }

    private void addTaskToSchedule(ComponentTaskPair qualifiedId, IScheduledTask task, boolean replaceRunningTask)
        throws TeamRepositoryException {
        // An id without a descriptor is ignored. A task rejected by the migration-mode annotation
        // check is neither scheduled nor reported.
        IAsynchronousTaskDescriptor descriptor = registry.getAsynchronousTaskDescriptor(qualifiedId.getComponentId(),
            qualifiedId.getTaskId());
        if (descriptor != null) {
            // Tasks that are not aware of application migration mode are not scheduled.
            if (ensureTaskIsAwareOfApplicationMigrationMode(descriptor.getExtensionServiceElementDescriptor())) {
                IAsynchronousTaskDescriptor.ClusterPolicy clusterPolicy = descriptor.getClusterPolicy();
                // Any policy other than the two cases below keeps these defaults and goes to the
                // cluster-wide map with its signal.
                IDistributedOperationService.IDistributedMap<ComponentTaskPair, TaskState> taskMap = globalTasks;
                IDistributedOperationService.IDistributedSignal lastUpdate = globalAppendSignal;
                switch (clusterPolicy) {
                    case SCOPED_TO_NODE:
                        taskMap = localTasks;
                        lastUpdate = localAppendSignal;
                        break;
                    case SCOPED_TO_CLUSTER:
                        taskMap = globalTasks;
                        lastUpdate = globalAppendSignal;
                        break;
                }
                addTaskToSchedule(qualifiedId, task, replaceRunningTask, taskMap, lastUpdate);
            }
        }
    }

    /**
     * Writes the task's next start as now plus its fixed delay in seconds, unless the task is
     * cancelled, blocked by read-only mode, or has a delay of -1. It notifies listeners and
     * triggers the map's signal only when a new state is actually stored.
     */
    private void addTaskToSchedule(ComponentTaskPair qualifiedId, IScheduledTask task, boolean replaceRunningTask,
        IDistributedOperationService.IDistributedMap<ComponentTaskPair, TaskState> taskMap,
        IDistributedOperationService.IDistributedSignal lastUpdate)
        throws TeamRepositoryException {
        String componentId = qualifiedId.getComponentId();
        String taskId = qualifiedId.getTaskId();
        if (task.isCancelled()) {
            // A cancelled task's state is removed only if it is still the one just read, and
            // listeners are told CANCELLED.
            TaskState taskState = taskMap.get(qualifiedId);
            if (taskState != null) {
                taskMap.remove(qualifiedId, taskState);
            }
            taskCancelled(componentId, taskId, TaskType.SCHEDULED);
            return;
        }
        if (isReadOnlyMode()) {
            String id = componentId + '.' + taskId;
            // The id is the component id, a dot and the task id, the same form that
            // onlyAllowTheseTasksToRun reads from configuration.
            if (!allowedServices.contains(id)) {
                // The task is not allowed to execute. During a server rename it is kept
                // so the polling thread can reschedule it once read-only mode ends.
                if (isGlobalServerRenameInProgress()) {
                    logDebug(String.format("Suspending task in read-only mode: %s", qualifiedId.getQualifiedId())); //$NON-NLS-1$
                    tasksSuspendedDuringReadOnlyMode.put(qualifiedId, task);
                    startReadOnlyModePollingThread();
                }
                // Outside a rename, for example during migration, a blocked task is reported
                // NOT_SCHEDULED and is not kept for later; it returns only when addTaskToSchedule
                // is called for it again.
                taskUnscheduled(componentId, taskId, TaskType.SCHEDULED);
                return;
            }
        }

        // A delay of -1 means no TaskState is written, so the task is never started by the loops.
        long delay = task.getFixedDelay();
        if (delay != -1) {
            ITimeService timeService = getTimeService();
            Calendar cal = Calendar.getInstance();
            if (taskMap == localTasks) {
                cal.setTimeInMillis(System.currentTimeMillis());
            }
            else {
                cal.setTimeInMillis(timeService.getCurrentTimeMillis());
            }
            // The delay counts in seconds and is cast to int. For example, a delay of 3600 read at
            // 09:00:00 gives a start of 10:00:00.
            cal.add(Calendar.SECOND, (int) delay);
            TaskState newState = new TaskState(cal.getTime(), null, clusterNodeId);
            // The cached future date is dropped so the loops read the new state from the map
            // rather than keep the old date.
            futureTasksMapCache.remove(qualifiedId);

            // Drop a running state so that the new schedule can replace it.
            if (replaceRunningTask) {
                TaskState state = taskMap.get(qualifiedId);
                if (state != null && state.getRunningDate() != null) {
                    taskMap.remove(qualifiedId, state);
                }
            }
            // When a state is already present, for example a running one kept because
            // replaceRunningTask is false or one written by another node, nothing is stored,
            // listeners are not told, and the signal is not triggered.
            if (taskMap.putIfAbsent(qualifiedId, newState) == null) {
                getLog().debug(
                    NLS.bind("The task {0} has been scheduled to execute at {1}.", qualifiedId.getQualifiedId(),
                        cal.getTime()));
                taskScheduled(componentId, taskId, TaskType.SCHEDULED);
                // Wakes the loop for this map so it recomputes its wait with the new, possibly
                // earlier, start date.
                lastUpdate.trigger();
            }
        }
    }

    private ITimeService getTimeService() {
        return getService(ITimeService.class);
    }

    /**
     * Clears the task from both maps, since only its descriptor says which one holds it, then
     * removes it from the task manager, optionally waiting for a run in progress. An interrupt
     * during that wait becomes a TeamRepositoryException, and NOT_SCHEDULED is reported in every
     * case.
     */
    private void removeTaskFromSchedule(ComponentTaskPair qualifiedId, IScheduledTask task, boolean waitForRunningTasks)
        throws TeamRepositoryException {
        removeTaskFromSchedule(qualifiedId, task, globalTasks);
        removeTaskFromSchedule(qualifiedId, task, localTasks);
        try {
            taskManager.removeAsynchronousTask(task, waitForRunningTasks);
        } catch (InterruptedException e) {
            String message = NLS.bind(
                Messages.getServerString("AsynchronousTaskSchedulerService.FailedToRemoveTask"), //$NON-NLS-1$
                qualifiedId.getQualifiedId());
            throw new TeamRepositoryException(message, e);
        }
        finally {
            taskUnscheduled(qualifiedId.getComponentId(), qualifiedId.getTaskId(), TaskType.SCHEDULED);
        }
    }

    /**
     * The state is removed only if it is still the one just read. The task is marked cancelled
     * only when this removal succeeds, so an absent or concurrently replaced state leaves the flag
     * alone.
     */
    private void removeTaskFromSchedule(ComponentTaskPair qualifiedId, IScheduledTask task,
        IDistributedOperationService.IDistributedMap<ComponentTaskPair, TaskState> taskMap)
        throws TeamRepositoryException {
        TaskState taskState = taskMap.get(qualifiedId);
        if (null != taskState) {
            boolean removed = taskMap.remove(qualifiedId, taskState);
            if (removed) {

                task.setCancelled(true);
                getLog().debug(
                    NLS.bind(Messages.getServerString("AsynchronousTaskSchedulerService.RemovedJob"), qualifiedId //$NON-NLS-1$
                        .getTaskId()));
            }
        }
    }

    /**
     * Both failures throw an unchecked RuntimeException carrying the two ids. schedule,
     * unschedule, executeTaskNow and listener notifications all pass through this check.
     */
    private void validateComponentAndTask(String componentId, String taskId) {
        IComponentService componentService = getService(IComponentService.class);
        boolean isValid = componentService.isValidComponent(componentId);
        if (!isValid) {
            String template = "Invalid component id specified for asynchronous task. Component Id: ''{0}'', Task Id: ''{1}''"; //$NON-NLS-1$
            String message = NLS.bind(template, componentId, taskId);
            throw new RuntimeException(message);
        }
        IAsynchronousTaskDescriptor descriptor = registry.getAsynchronousTaskDescriptor(componentId, taskId);
        if (descriptor == null) {
            String template = "Invalid task id specified for asynchronous task. Component Id: ''{0}'', Task Id: ''{1}''"; //$NON-NLS-1$
            String message = NLS.bind(template, componentId, taskId);
            throw new RuntimeException(message);
        }
    }

    /**
     * Returns true when no IServerModeService is available (getService throws
     * IllegalArgumentException) or the server is not a JTS. Otherwise it returns true only if the
     * task's implementation class carries AwareOfApplicationMigrationMode, and a class that cannot
     * be loaded throws InternalRepositoryException.
     */
    private boolean ensureTaskIsAwareOfApplicationMigrationMode(
        IExtensionServiceElementDescriptor<IAsynchronousTask> descriptor) throws TeamRepositoryException {

        IServerModeService serverModeService;
        try {
          serverModeService = getService(IServerModeService.class);
        }
        catch (IllegalArgumentException e) {
          // No serivce on this runtime.
          return true;
        }
        if (serverModeService.isThisJazzTeamServer() == false) {
          // Not a JTS.
          return true;
        }
        Class<IAsynchronousTask> taskClass;
        try {
            taskClass = descriptor.getImplementationClass();
        } catch (ClassNotFoundException e1) {
            throw new InternalRepositoryException(e1);
        }
        AwareOfApplicationMigrationMode annotation = taskClass.getAnnotation(AwareOfApplicationMigrationMode.class);
        if (annotation == null) {
            // Only warn once for each offending asynchronous task.
            String taskClassName = taskClass.getName();
            // The set is static and shared by every instance and thread, so lookup and insertion
            // happen under its monitor, and the error is logged only the first time a class name
            // is seen.
            synchronized (previouslyWarnedTasks) {
                if (previouslyWarnedTasks.contains(taskClassName)) {
                    return false;
                }
                LOGGER.error(NLS.bind(
                    "The async task {0} is registered in the JTS, but does not have the AwareOfApplicationMigrationMode annotation on it's implementation class. This task will not be scheduled for execution. Please see adoption item 151552 for details of how to fix this.",
                    taskClassName));
                previouslyWarnedTasks.add(taskClassName);
            }
            return false;
        }
        return true;
    }

    /**
     * Takes in a task extension: a scheduled task is recorded, announced to listeners,
     * un-cancelled and scheduled, while a post-transaction task is only recorded and announced.
     * Failures to create the implementation or to schedule are logged and not rethrown.
     */
    public void activated(IExtensionServiceElementDescriptor<IAsynchronousTask> descriptor) {
        try {
            IAsynchronousTask task = descriptor.getImplementation();
            String taskId = task.getTaskId();
            String componentId = task.getComponentId();
            ComponentTaskPair pair = new ComponentTaskPair(componentId, taskId);

            if (task instanceof IScheduledTask) {
                IScheduledTask scheduledTask = (IScheduledTask) task;
                activatedTasks.put(pair, scheduledTask);
                notifyListenerOfScheduledTaskAdded(componentId, taskId, scheduledTask.getRunAsUserId(),
                    scheduledTask.getFixedDelay());
                scheduledTask.setCancelled(false);
                try {
                    // A global state created by this node may be replaced even while it is marked
                    // running; a state from another node is left alone, and putIfAbsent then keeps
                    // it. For example, state from node A seen while activating on node B is not
                    // replaced.
                    boolean replaceExisting = false;
                    IAsynchronousTaskDescriptor dsc = registry.getAsynchronousTaskDescriptor(componentId, taskId);
                    if (dsc != null &&
                        dsc.getClusterPolicy().equals(IAsynchronousTaskDescriptor.ClusterPolicy.SCOPED_TO_CLUSTER)) {
                        // A cluster-wide task whose state was created on this node may replace that state.
                        TaskState state = globalTasks.get(pair);
                        if (state != null) {
                            if (state.getCreatedOnNode().equals(clusterNodeId)) {
                                replaceExisting = true;
                            }
                        }
                    }
                    addTaskToSchedule(pair, scheduledTask, replaceExisting);
                } catch (TeamRepositoryException e) {
                    String template = Messages.getServerString("AsynchronousTaskSchedulerService.FailedToScheduleTask"); //$NON-NLS-1$
                    String message = NLS.bind(template, taskId, componentId);
                    LOGGER.error(message, e);
                }
            }
            else if (task instanceof IPostOutermostTransactionTask) {
                postOutermostTransactionTasks.put(pair, (IPostOutermostTransactionTask) task);
                notifyListenersOfPostOutermostTransactionTaskAdded(componentId, taskId);
            }
        } catch (TeamServiceRegistryException e) {
            String template = Messages.getServerString(NLS_ERROR_CREATING_TASK);
            String message = NLS.bind(template, descriptor.getImplementationClassAttribute());
            LOGGER.error(message, e);
        }
    }

    /**
     * Removing the task from activatedTasks first stops both loops from queuing it again.
     * removeTaskFromSchedule then waits for a run in progress (true) before reporting
     * NOT_SCHEDULED.
     */
    public void deactivated(IExtensionServiceElementDescriptor<IAsynchronousTask> descriptor) {
        try {
            IAsynchronousTask task = descriptor.getImplementation();
            String taskId = task.getTaskId();
            String componentId = task.getComponentId();
            ComponentTaskPair qualifiedId = new ComponentTaskPair(componentId, taskId);

            if (task instanceof IScheduledTask) {
                activatedTasks.remove(qualifiedId);
                IScheduledTask scheduledTask = (IScheduledTask) task;
                scheduledTask.setCancelled(true);
                notifyListenerOfScheduledTaskRemoved(componentId, taskId);
                try {
                    removeTaskFromSchedule(qualifiedId, scheduledTask, true);
                } catch (TeamRepositoryException e) {
                    String template = Messages.getServerString("AsynchronousTaskSchedulerService.FailedToUnscheduleTask"); //$NON-NLS-1$
                    String message = NLS.bind(template, taskId, componentId);
                    LOGGER.error(message, e);
                }
            }
            else if (task instanceof IPostOutermostTransactionTask) {
                postOutermostTransactionTasks.remove(qualifiedId);
                notifyListenersOfPostOutermostTransactionTaskRemoved(componentId, taskId);
            }
        } catch (TeamServiceRegistryException e) {
            String template = Messages.getServerString(NLS_ERROR_CREATING_TASK);
            String message = NLS.bind(template, descriptor.getImplementationClassAttribute());
            LOGGER.error(message, e);
        }
    }

    /**
     * Runs a registered post-transaction task once, outside the scheduled maps. The ids are
     * checked, a wrapper is built that carries the transaction outcome, parameters and contributor
     * identity, listeners are told WAITING, and the wrapper is handed to the task manager. An
     * unregistered task throws TeamRepositoryException.
     */
    public void executeTaskNow(String componentId, String taskId, EObject[] parameters, boolean success,
        boolean wasReadOnly, String contributorId, UUID contributorHandle, UUID contributorRecordHandle,
        UUID[] contributorIdentities) throws TeamRepositoryException {
        validateComponentAndTask(componentId, taskId);
        IPostOutermostTransactionTask task = null;
        try {
            task = newPostOutermostTransactionTask(componentId, taskId, parameters, success, wasReadOnly, contributorId,
                contributorHandle, contributorRecordHandle, contributorIdentities);
        } catch (TeamServiceRegistryException e) {
            throw new TeamRepositoryException(e);
        }
        if (task == null) {
            String pattern = Messages.getServerString(NLS_ERROR_NO_SUCH_TASK);
            String message = NLS.bind(pattern, taskId, componentId);
            throw new TeamRepositoryException(message);
        }
        taskWaiting(componentId, taskId, TaskType.POST_TRANSACTION);
        taskManager.addAsynchronousTask(task);
    }

    /**
     * The new listener is added and then sent every known task under the write lock, so no add or
     * remove notice can slip in between.
     */
    public void addAdminListener(ISchedulerAdminListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        }
        Lock writeLock = listenLock.writeLock();
        writeLock.lock();
        try {
            listeners.add(listener);
            // These helpers take the read lock while this thread holds the write lock, which
            // ReentrantReadWriteLock allows.
            notifyListenerOfPostOutermostTransactionTasks(listener);
            notifyListenerOfScheduledTasks(listener);
        } finally {
            writeLock.unlock();
        }
    }

    public void removeAdminListener(ISchedulerAdminListener listener) {
        Lock writeLock = listenLock.writeLock();
        writeLock.lock();
        try {
            listeners.remove(listener);
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * This and the helpers below map a task event to one listener state and pass no error.
     * taskError also logs the failure and passes the error.
     */
    private void taskRunning(String componentId, String taskId, TaskType taskType) throws TeamRepositoryException {
        notifyListenerOfStateChange(componentId, taskId, null,
            ISchedulerAdminListener.STATES.RUNNING, taskType);
    }

    private void taskCancelled(String componentId, String taskId, TaskType taskType) throws TeamRepositoryException {
        notifyListenerOfStateChange(componentId, taskId, null,
            ISchedulerAdminListener.STATES.CANCELLED, taskType);
    }

    private void taskScheduled(String componentId, String taskId, TaskType taskType)
        throws TeamRepositoryException {
        notifyListenerOfStateChange(componentId, taskId, null,
            ISchedulerAdminListener.STATES.SCHEDULED, taskType);
    }

    private void taskUnscheduled(String componentId, String taskId, TaskType taskType)
        throws TeamRepositoryException {
        notifyListenerOfStateChange(componentId, taskId, null,
            ISchedulerAdminListener.STATES.NOT_SCHEDULED, taskType);
    }

    private void taskError(String componentId, String taskId, Throwable error, TaskType taskType)
        throws TeamRepositoryException {

        String template = Messages.getServerString("AsynchronousTaskSchedulerService.ExceptionInScheduledTask"); //$NON-NLS-1$
        String message = NLS.bind(template, componentId + '.' + taskId);
        LOGGER.error(message, error);

        notifyListenerOfStateChange(componentId, taskId, error,
            ISchedulerAdminListener.STATES.ERROR, taskType);
    }

    private void taskWaiting(String componentId, String taskId, TaskType taskType)
        throws TeamRepositoryException {
        notifyListenerOfStateChange(componentId, taskId, null, ISchedulerAdminListener.STATES.WAITING, taskType);
    }

    /**
     * Ids are checked only when a listener is registered, so with no listeners an unknown id
     * passes silently. After the state change, the error's message is sent with setError. A task
     * type outside the two cases throws, but only if a listener is present to reach the switch.
     */
    public void notifyListenerOfStateChange(String componentId, String taskId, Throwable t,
        ISchedulerAdminListener.STATES state, TaskType taskType) throws TeamRepositoryException {
        Lock lock = listenLock.readLock();
        lock.lock();
        try {
            if (!listeners.isEmpty()) {
                validateComponentAndTask(componentId, taskId);
            }
            for (ISchedulerAdminListener listener : listeners) {
                switch (taskType) {
                    case SCHEDULED:
                        listener.scheduledTaskUpdate(componentId, taskId, state);
                        if (t != null) {
                            listener.setError(componentId, taskId, t.getMessage());
                        }
                        break;
                    case POST_TRANSACTION:
                        listener.postOutermostTransactionTaskUpdate(componentId, taskId, state);
                        if (t != null) {
                            listener.setError(componentId, taskId, t.getMessage());
                        }
                        break;
                    default:
                        throw new TeamRepositoryException(NLS.bind("Unknown task type: {0}.", taskType));
                }
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Sends the new listener every registered post-transaction task, as part of addAdminListener.
     */
    private void notifyListenerOfPostOutermostTransactionTasks(ISchedulerAdminListener listener) {
        Lock lock = listenLock.readLock();
        lock.lock();
        try {
            for (ComponentTaskPair pair : postOutermostTransactionTasks.keySet()) {
                listener.addPostOutermostTransactionTask(pair.getComponentId(), pair.getTaskId());
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Sends the new listener every activated scheduled task with its run-as user and fixed delay.
     */
    private void notifyListenerOfScheduledTasks(ISchedulerAdminListener listener) {
        Lock lock = listenLock.readLock();
        lock.lock();
        try {
            for (Map.Entry<ComponentTaskPair, IScheduledTask> entry : activatedTasks.entrySet()) {
                IScheduledTask task = entry.getValue();
                ComponentTaskPair pair = entry.getKey();
                listener.addScheduledTask(pair.getComponentId(), pair.getTaskId(), task.getRunAsUserId(),
                    task.getFixedDelay());
            }
        } finally {
            lock.unlock();
        }
    }

    private void notifyListenersOfPostOutermostTransactionTaskAdded(String componentId, String taskId) {
        Lock lock = listenLock.readLock();
        lock.lock();
        try {
            for (ISchedulerAdminListener listener : listeners) {
                listener.addPostOutermostTransactionTask(componentId, taskId);
            }
        } finally {
            lock.unlock();
        }
    }

    public void notifyListenerOfScheduledTaskAdded(String componentId, String taskId, String runAsUser, long fixedDelay) {
        Lock lock = listenLock.readLock();
        lock.lock();
        try {
            for (ISchedulerAdminListener listener : listeners) {
                listener.addScheduledTask(componentId, taskId, runAsUser, fixedDelay);
            }
        } finally {
            lock.unlock();
        }
    }

    private void notifyListenersOfPostOutermostTransactionTaskRemoved(String componentId, String taskId) {
        Lock lock = listenLock.readLock();
        lock.lock();
        try {
            for (ISchedulerAdminListener listener : listeners) {
                listener.removePostOutermostTransactionTask(componentId, taskId);
            }
        } finally {
            lock.unlock();
        }
    }

    public void notifyListenerOfScheduledTaskRemoved(String componentId, String taskId) {
        Lock lock = listenLock.readLock();
        lock.lock();
        try {
            for (ISchedulerAdminListener listener : listeners) {
                listener.removeScheduledTask(componentId, taskId);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns null when no such post-transaction task is registered. Otherwise it returns a
     * wrapper that delegates to the registered task but runs under the contributor identity passed
     * in and the repository URL of the calling thread's context.
     */
    private IPostOutermostTransactionTask newPostOutermostTransactionTask(String componentId, String taskId,
        final EObject[] parameters, final boolean success, final boolean wasReadOnly, final String contributorId,
        final UUID contributorHandle, final UUID contributorRecordHandle, final UUID[] contributorIdentities)
        throws TeamServiceRegistryException {
        final ComponentTaskPair pair = new ComponentTaskPair(componentId, taskId);
        final IPostOutermostTransactionTask transactionTask = postOutermostTransactionTasks.get(pair);
        if (transactionTask == null) {
            return null;
        }
        // Read now, on the thread that asked for the task, because executeTask later runs on a
        // task manager thread whose context must be given this URL.
        final String repoUrl = TeamServiceContext.getCurrent().getRepositoryURL();
        IPostOutermostTransactionTask newTask = new IPostOutermostTransactionTask() {

            public void transactionFailed(EObject[] data) {
                transactionTask.transactionFailed(data);
            }

            public void transactionSucceeded(EObject[] data, boolean wasReadOnly) {
                transactionTask.transactionSucceeded(data, wasReadOnly);
            }

            // Pushes the contributor's impersonation, reports RUNNING, calls the success or
            // failure callback according to the outcome captured at creation, reports ERROR for
            // any Throwable, and always restores the saved context.
            public void executeTask() throws TeamRepositoryException {
                TeamServiceContext saved = setupContext(contributorId, contributorHandle, contributorRecordHandle,
                    contributorIdentities);
                try {
                    taskRunning(getComponentId(), getTaskId(), TaskType.POST_TRANSACTION);
                    if (success) {
                        transactionSucceeded(parameters, wasReadOnly);
                    }
                    else {
                        transactionFailed(parameters);
                    }
                }
                catch (Throwable t) { // Catch every throwable so that we can detect programming errors.
                    taskError(getComponentId(), getTaskId(), t, TaskType.POST_TRANSACTION);
                }
                finally {
                    tearDownContext(saved);
                }
            }

            public String getTaskId() {
                return pair.getTaskId();
            }

            public String getComponentId() {
                return pair.getComponentId();
            }

            private final TeamServiceContext setupContext(String contributorId, UUID contributorHandle,
                UUID contributorRecordHandle, UUID[] contributorIdentities) throws TeamRepositoryException {
                // pushImpersonation returns the context to restore. tearDownContext hands it back
                // to popImpersonation once the task has finished.
                TeamServiceContext saved = TeamServiceContext.pushImpersonation(contributorId, contributorHandle,
                    contributorRecordHandle, contributorIdentities);
                TeamServiceContext.getCurrent().setRepositoryURL(repoUrl);
                return saved;
            }

            private final void tearDownContext(TeamServiceContext saved) throws InternalRepositoryException {
                TeamServiceContext.popImpersonation(saved);
            }
        };
        return newTask;
    }

    /**
     * Splits on commas and trims each entry. For example, "a.x, b.y" adds "a.x" and "b.y", and an
     * empty string adds nothing. StringTokenizer skips empty tokens, so "a.x,,b.y" also yields two
     * entries.
     */
    private void onlyAllowTheseTasksToRun(String fullyQualifiedIdsString) {
        StringTokenizer tokenizer = new StringTokenizer(fullyQualifiedIdsString, ","); //$NON-NLS-1$
        int count = tokenizer.countTokens();
        for (int i = 0; i < count; i++) {
            String id = tokenizer.nextToken().trim();
            allowedServices.add(id);
        }
    }

    /**
     * Starts the thread that reschedules the tasks suspended during a server rename once the rename
     * has ended, unless it is running: at activation during a rename, and when a rename that began
     * later suspends a task (which would never run again otherwise).
     */
    private void startReadOnlyModePollingThread() {
        // Synchronized on the suspended-task map so that concurrent callers start at most one live
        // thread. A thread that has already finished is replaced by a new one.
        synchronized (tasksSuspendedDuringReadOnlyMode) {
            if (readOnlyModePollingThread != null && readOnlyModePollingThread.isAlive()) {
                return;
            }
            readOnlyModePollingThread = ThreadHelper.createThread(new Runnable() {
                public void run() {
                    logDebug("The scheduler read-only mode polling thread started.");
                    // Checks every five seconds until the rename has ended. It then reschedules
                    // the suspended tasks and exits, or exits early when deactivate() clears the
                    // field.
                    polling: while (readOnlyModePollingThread != null) {
                        try {
                            Thread.sleep(READ_ONLY_MODE_POLLING_THREAD_INTERVAL);
                        } catch (InterruptedException e) {
                            // The poll is only canceled when deactivating the service
                            // and we should respect that.
                        }
                        // deactivate holds the service's lock while it waits for this
                        // thread, so the thread must not ask for a service then.
                        if (readOnlyModePollingThread == null) {
                            break polling;
                        }

                        try {
                            // Check whether the server is still in read-only mode.
                            logDebug("The scheduler read-only mode polling thread is checking the read-only mode state.");
                            // The rename service is consulted only after the null check above, so
                            // nothing is looked up once deactivation has begun.
                            if (isGlobalServerRenameInProgress()) {
                                // Still not ready to schedule yet.
                                continue;
                            }
                            rescheduleTasksAfterExitingReadOnlyMode();
                            // All tasks are back in the mix, kill ourselves.
                            logDebug("The scheduler read-only mode polling thread exited.");
                            break polling;
                        } catch (TeamRepositoryException e) {
                            LOGGER.error(
                                "The scheduler read-only mode polling thread did not reschedule tasks after exiting read-only mode.  The server must be restarted immediately for full server functionality.",
                                e);
                            // After a failure the thread keeps polling and retries the reschedule
                            // on a later pass.
                            continue;
                        }
                    }
                }
            }, "Asynchronous scheduler read-only mode polling thread", getService(IBaseServerDescriptionService.class));
            readOnlyModePollingThread.start();
        }
    }

    /**
     * True if migration mode is configured, if the system property is set to "true" (the check
     * Boolean.getBoolean performs), or if a server rename is in progress.
     */
    private boolean isReadOnlyMode() throws TeamRepositoryException {
        // Read-only during migration, while the repository is being migrated, or during a server rename.
        return  isMigrationInProgress() || Boolean.getBoolean("com.ibm.team.repository.service.internal.migratingRepository") //$NON-NLS-1$
                || isGlobalServerRenameInProgress();
    }

    /**
     * Each call raises the count by one, so nested suspends need as many resumes. For example, two
     * suspends leave 2 and tasks stay held until two resumes.
     */
    public void suspendScheduledTaskExecution() {
        AtomicInteger counter = suspendCount;
        if (counter == null) {
            throw new IllegalStateException("Service is not active");
        }

        int value = counter.incrementAndGet();
        assertSuspended(value);
    }

    private void assertSuspended(int value) {
        if (value < 1) {
            throw new IllegalStateException("Suspend count should be at least 1, not " + value);
        }
    }

    public void resumeScheduledTaskExecution() {
        AtomicInteger counter = suspendCount;
        if (counter == null) {
            throw new IllegalStateException("Service is not active");
        }

        // A resume without a matching suspend throws here, before the count changes. For example,
        // a count of 2 drops to 1 and tasks stay suspended, while a count of 1 drops to 0 and the
        // local and global loops are woken.
        int value = counter.get();
        assertSuspended(value);

        // getAndDecrement returns the count before the decrement, so the check and the comparison
        // with 1 below use the pre-resume value.
        value = counter.getAndDecrement();
        assertSuspended(value);

        // The last resume wakes the local and global loops so tasks skipped while suspended are queued.
        if (value == 1) {
            // Interrupt queue thread
            try {
                localAppendSignal.trigger();
            } catch (TeamRepositoryException e) {
                LOGGER.warn("Error updating the local append value", e);
            }
            try {
                globalAppendSignal.trigger();
            } catch (TeamRepositoryException e) {
                LOGGER.warn("Error updating the global append value", e);
            }
        }

    }
    /**
     * Utility method to determine if migration is in progress.  Can be used in IScheduledTask implementations
     * to disable tasks that should not run during migration.
     * @return true if migration is in progress.
     */
    public boolean schedulerMigrationModeEnabled() {
      // Returns the same migration-mode property that activate() reads to choose the allowed
      // tasks.
      return isMigrationInProgress();
    }

    private boolean isMigrationInProgress() {
      return getBooleanConfigProperty("scheduler.migration.mode.enabled"); //$NON-NLS-1$
    }

    /**
     * Clusters: This method should only be invoked when there's a known to be missing node (e.g. due to cluster membership change).
     * @param nodeId the node that is known to have been removed from the cluster.
     * @throws TeamRepositoryException
     */
    private void rescheduleGlobalTasks(String nodeId) throws TeamRepositoryException {
        // Only tasks activated on this node are considered. Matching global states are removed and
        // collected first, then re-added one by one through addTaskToSchedule, each now recording
        // this node as creator. The LinkedHashMap keeps the order in which they were found.
        LinkedHashMap<ComponentTaskPair, IScheduledTask> tasks = new LinkedHashMap<ComponentTaskPair, IScheduledTask>();
        for (ComponentTaskPair key : activatedTasks.keySet()) {
            TaskState tstate = globalTasks.get(key);
            if (tstate != null) {
                if (tstate.getCreatedOnNode().equals(nodeId)) {
                    // Removed whatever its current value, including a running state, so that the
                    // re-add below does not find an existing state.
                    globalTasks.remove(key);
                    tasks.put(key, activatedTasks.get(key));
                }
            }
        }
        for(Map.Entry<ComponentTaskPair, IScheduledTask> entry : tasks.entrySet()) {
            addTaskToSchedule(entry.getKey(), entry.getValue(), false);
        }
    }

    /**
     * Reschedule all tasks that were suspended due to being in read-only mode.
     *
     * @throws TeamRepositoryException
     */
    private void rescheduleTasksAfterExitingReadOnlyMode() throws TeamRepositoryException {
        // Each held task is re-added with replaceRunningTask true, and the map is cleared
        // afterwards. A failing re-add throws before the clear, so every entry stays for the
        // polling thread's next try.
        logDebug(String.format("Rescheduling %d tasks after exiting read-only mode", //$NON-NLS-1$
            tasksSuspendedDuringReadOnlyMode.size()));
        for (Map.Entry<ComponentTaskPair, IScheduledTask> entry : tasksSuspendedDuringReadOnlyMode.entrySet()) {
            // A task suspended as it scheduled its next run left the state of that run behind.
            addTaskToSchedule(entry.getKey(), entry.getValue(), true);
        }
        tasksSuspendedDuringReadOnlyMode.clear();
    }

    /* (non-Javadoc)
     * @see com.ibm.team.jfs.app.distributed.members.IClusterMemberRemovedHandler#clusterNodeRemoved(java.lang.String)
     */
    public void clusterNodeRemoved(String nodeId) throws InvocationTargetException {
        // Any failure is logged and then rethrown wrapped in an InvocationTargetException with the
        // same message key.
        try {
            rescheduleGlobalTasks(nodeId);
        }
        catch (Exception e) {
            LOGGER.warn(Messages.getServerString(ERROR_RESCHEDULE_GLOBAL_TASKS), e);
            throw new InvocationTargetException(e,Messages.getClientString(ERROR_RESCHEDULE_GLOBAL_TASKS));
        }
    }

    private void logDebug(String message) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(message);
        }
    }

    /**
     * The rename service is fetched on every call, so each check reflects the current rename
     * state.
     */
    private boolean isGlobalServerRenameInProgress() throws TeamRepositoryException {
        return getGlobalServerRenameInProgressService().isApplicationRenameInProgress();
    }

    private IGlobalServerRenameProgressService getGlobalServerRenameInProgressService() {
        return getService(IGlobalServerRenameProgressService.class);
    }
}
