package com.ibm.team.repository.service;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * A task contributed to the extension point
 * <code>com.ibm.team.repository.service.asynchronousTask</code> and run by the asynchronous task
 * scheduler on one of its own threads.
 */
public interface IAsynchronousTask {

	/**
	 * @return the id of the task, unique within its component
	 */
	String getTaskId();

	/**
	 * @return the id of the component the task belongs to
	 */
	String getComponentId();

	/**
	 * Runs the task once.
	 */
	void executeTask() throws TeamRepositoryException;
}
