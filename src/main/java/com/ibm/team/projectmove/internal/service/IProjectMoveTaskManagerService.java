package com.ibm.team.projectmove.internal.service;

/**
 * Runs the tasks of project moves one after another on one worker thread.
 */
public interface IProjectMoveTaskManagerService {

	/**
	 * Queues the task behind those appended before.
	 */
	void appendTask(Runnable task);
}
