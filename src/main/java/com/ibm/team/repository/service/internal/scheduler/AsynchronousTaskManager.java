package com.ibm.team.repository.service.internal.scheduler;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.IAsynchronousTask;
import com.ibm.team.repository.service.IBaseServerDescriptionService;
import com.ibm.team.repository.service.ITransactionRunnable;
import com.ibm.team.repository.service.internal.TeamServiceContext;
import com.ibm.team.repository.service.internal.counters.ICounterService;
import com.ibm.team.repository.service.internal.counters.IScalarCounter;
import com.ibm.team.repository.service.internal.util.ThreadHelper;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Runs asynchronous tasks on a thread pool. Each run happens in a service context of the server's
 * administrator, from which a task may impersonate the user it runs for. The counter group
 * "Asynchronous Tasks" shows the length of the queue and the run time of each task.
 */
public class AsynchronousTaskManager implements IAsynchronousTaskManager {

	/** The number of threads until {@link #setAsynchronousTaskPoolSize(int)} is called. */
	public static final int DEFAULT_POOL_SIZE = 5;

	private static final long KEEP_ALIVE_SECONDS = 60;
	private static final String COUNTER_GROUP = "Asynchronous Tasks"; //$NON-NLS-1$
	private static final String RUN_TIME_FACET = "run time (ms)"; //$NON-NLS-1$
	private static final Log LOGGER = LogFactory.getLog(AsynchronousTaskManager.class);

	private final ICounterService counterService;
	private final IScalarCounter queueLengthCounter;
	private final ThreadPoolExecutor executor;
	/** The queued and running runs of each task, by task identity; guarded by itself. */
	private final Map<IAsynchronousTask, Integer> outstanding = new IdentityHashMap<IAsynchronousTask, Integer>();

	/**
	 * @param counterService receives the queue length and run times
	 * @param descriptionService gives the pool threads the server's URL; may be null
	 */
	public static IAsynchronousTaskManager create(ICounterService counterService, IBaseServerDescriptionService descriptionService) {
		return new AsynchronousTaskManager(counterService, descriptionService);
	}

	private AsynchronousTaskManager(ICounterService counterService, final IBaseServerDescriptionService descriptionService) {
		this.counterService = counterService;
		this.queueLengthCounter = counterService.createScalarCounter(COUNTER_GROUP, "Queue", "length"); //$NON-NLS-1$ //$NON-NLS-2$
		ThreadFactory threadFactory = new ThreadFactory() {
			private final AtomicInteger count = new AtomicInteger();

			public Thread newThread(Runnable runnable) {
				return ThreadHelper.createThread(runnable, "Asynchronous task executor " + count.incrementAndGet(), descriptionService); //$NON-NLS-1$
			}
		};
		executor = new ThreadPoolExecutor(DEFAULT_POOL_SIZE, DEFAULT_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), threadFactory);
		// Idle threads end, so a quiet server holds none.
		executor.allowCoreThreadTimeOut(true);
	}

	public void setAsynchronousTaskPoolSize(int size) {
		// The core size may never exceed the maximum, so the order depends on the direction.
		if (size > executor.getMaximumPoolSize()) {
			executor.setMaximumPoolSize(size);
			executor.setCorePoolSize(size);
		} else {
			executor.setCorePoolSize(size);
			executor.setMaximumPoolSize(size);
		}
	}

	public void addAsynchronousTask(IAsynchronousTask task) throws TeamRepositoryException {
		TaskRun run = new TaskRun(task);
		changeOutstanding(task, 1);
		counterService.incrementCounter(queueLengthCounter, 1);
		try {
			executor.execute(run);
		} catch (RejectedExecutionException e) {
			counterService.decrementCounter(queueLengthCounter, 1);
			changeOutstanding(task, -1);
			throw new TeamRepositoryException(NLS.bind("The asynchronous task {0} was not queued because the task manager is stopped.", //$NON-NLS-1$
					run.qualifiedId), e);
		}
	}

	public void removeAsynchronousTask(IAsynchronousTask task, boolean waitForRunningTasks) throws InterruptedException {
		for (Runnable queued : executor.getQueue().toArray(new Runnable[0])) {
			// remove fails for a run a thread has taken meanwhile; that run counts as running.
			if (queued instanceof TaskRun && ((TaskRun) queued).task == task && executor.remove(queued)) {
				counterService.decrementCounter(queueLengthCounter, 1);
				changeOutstanding(task, -1);
			}
		}
		if (waitForRunningTasks) {
			synchronized (outstanding) {
				while (outstanding.containsKey(task)) {
					outstanding.wait();
				}
			}
		}
	}

	public void stop() {
		executor.shutdown();
		List<Runnable> dropped = new ArrayList<Runnable>();
		executor.getQueue().drainTo(dropped);
		for (Runnable runnable : dropped) {
			counterService.decrementCounter(queueLengthCounter, 1);
			changeOutstanding(((TaskRun) runnable).task, -1);
		}
		if (!dropped.isEmpty()) {
			LOGGER.warn(NLS.bind("{0} queued asynchronous tasks were dropped because the task manager stopped.", //$NON-NLS-1$
					Integer.valueOf(dropped.size())));
		}
	}

	private void changeOutstanding(IAsynchronousTask task, int delta) {
		synchronized (outstanding) {
			Integer current = outstanding.get(task);
			int count = (current == null ? 0 : current.intValue()) + delta;
			if (count > 0) {
				outstanding.put(task, Integer.valueOf(count));
			} else {
				outstanding.remove(task);
				outstanding.notifyAll();
			}
		}
	}

	/**
	 * One queued run of a task.
	 */
	private final class TaskRun implements Runnable {
		final IAsynchronousTask task;
		final String qualifiedId;

		TaskRun(IAsynchronousTask task) {
			this.task = task;
			this.qualifiedId = task.getComponentId() + '.' + task.getTaskId();
		}

		public void run() {
			counterService.decrementCounter(queueLengthCounter, 1);
			long start = System.currentTimeMillis();
			try {
				TeamServiceContext.runAsAdmin(new ITransactionRunnable<Object>() {
					public Object run() throws TeamRepositoryException {
						task.executeTask();
						return null;
					}
				});
			} catch (Throwable t) {
				LOGGER.error(NLS.bind("The asynchronous task {0} failed.", qualifiedId), t); //$NON-NLS-1$
			} finally {
				long elapsed = System.currentTimeMillis() - start;
				counterService.updateIntegralRangeCounter(
						counterService.createIntegralRangeCounter(COUNTER_GROUP, qualifiedId, RUN_TIME_FACET), elapsed);
				changeOutstanding(task, -1);
			}
		}
	}
}
