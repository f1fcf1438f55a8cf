package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Lets administration services follow the tasks of the asynchronous task scheduler, and lets
 * tasks report their own state changes.
 */
public interface IAsynchronousTaskSchedulerAdminService {

	/**
	 * The kinds of asynchronous task.
	 */
	public enum TaskType {
		/** An {@link com.ibm.team.repository.service.IScheduledTask}. */
		SCHEDULED,
		/** An {@link com.ibm.team.repository.service.IPostOutermostTransactionTask}. */
		POST_TRANSACTION
	}

	/**
	 * Adds the listener and tells it at once of every task already known.
	 *
	 * @throws IllegalArgumentException when the listener is null
	 */
	void addAdminListener(ISchedulerAdminListener listener);

	void removeAdminListener(ISchedulerAdminListener listener);

	/**
	 * Tells every listener of the task's new state and, when <code>t</code> is not null, of the
	 * failure's message.
	 *
	 * @throws RuntimeException when listeners exist and the component or the task is unknown
	 */
	void notifyListenerOfStateChange(String componentId, String taskId, Throwable t, ISchedulerAdminListener.STATES state,
			TaskType taskType) throws TeamRepositoryException;
}
