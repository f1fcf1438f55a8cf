package com.ibm.team.repository.service.internal.scheduler;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.IAsynchronousTask;

/**
 * Runs queued asynchronous tasks on a pool of threads, in the order they were queued.
 */
public interface IAsynchronousTaskManager {

	/**
	 * Sets how many tasks may run at once.
	 */
	void setAsynchronousTaskPoolSize(int size);

	/**
	 * Queues one run of the task.
	 *
	 * @throws TeamRepositoryException when the manager is stopped
	 */
	void addAsynchronousTask(IAsynchronousTask task) throws TeamRepositoryException;

	/**
	 * Drops the queued runs of the task and, if asked, waits until its running runs have ended.
	 */
	void removeAsynchronousTask(IAsynchronousTask task, boolean waitForRunningTasks) throws InterruptedException;

	/**
	 * Refuses new tasks and drops the queued ones; running tasks finish on their own.
	 */
	void stop();
}
