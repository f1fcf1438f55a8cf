package com.ibm.team.repository.service.internal;

/**
 * Told by the asynchronous task scheduler which tasks exist and how their states change. A new
 * listener is first told of every task already known.
 */
public interface ISchedulerAdminListener {

	/**
	 * The states a task passes through.
	 */
	public enum STATES {
		/** Known, but no run is scheduled. */
		NOT_SCHEDULED,
		/** A run is scheduled. */
		SCHEDULED,
		/** Queued and waiting for a free thread. */
		WAITING,
		RUNNING,
		CANCELLED,
		/** The last run failed. */
		ERROR
	}

	void addScheduledTask(String componentId, String taskId, String runAsUser, long fixedDelay);

	void removeScheduledTask(String componentId, String taskId);

	void scheduledTaskUpdate(String componentId, String taskId, STATES state);

	void addPostOutermostTransactionTask(String componentId, String taskId);

	void removePostOutermostTransactionTask(String componentId, String taskId);

	void postOutermostTransactionTaskUpdate(String componentId, String taskId, STATES state);

	/**
	 * Records the message of the failure of the task's last run.
	 */
	void setError(String componentId, String taskId, String errorMessage);
}
