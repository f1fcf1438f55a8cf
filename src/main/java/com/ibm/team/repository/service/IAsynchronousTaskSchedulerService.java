package com.ibm.team.repository.service;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Schedules the contributed {@link IScheduledTask}s.
 */
public interface IAsynchronousTaskSchedulerService {

	/**
	 * Schedules the next run of the task, its fixed delay from now. A running state of the task is
	 * replaced, so a task may schedule itself at the end of its run.
	 *
	 * @throws RuntimeException when the component or the task is unknown
	 */
	void schedule(String componentId, String taskId) throws TeamRepositoryException;
}
