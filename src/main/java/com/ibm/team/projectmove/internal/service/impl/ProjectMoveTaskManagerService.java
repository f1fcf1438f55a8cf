/*
 * Keeps a first-in, first-out queue of tasks that one worker thread, created on activation, takes
 * and runs one at a time. appendTask only enqueues, so it never waits for the task to run.
 * Deactivation interrupts the worker, which ends at its next take; tasks still queued then are not
 * run.
 */
package com.ibm.team.projectmove.internal.service.impl;

import com.ibm.team.projectmove.internal.service.IProjectMoveTaskManagerService;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IServerDescriptionService;
import com.ibm.team.repository.service.internal.util.ThreadHelper;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs the appended tasks in order on one worker thread, which runs while the service is active.
 */
public class ProjectMoveTaskManagerService extends AbstractService implements IProjectMoveTaskManagerService {

	/**
	 * Unbounded, so appendTask never blocks for capacity.
	 */
	private final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<Runnable>();

	private Thread worker;

	@Override
	protected void activate() {
		super.activate();
		worker = ThreadHelper.createThread(new Runnable() {
			public void run() {
				try {
					while (true) {
						// take blocks while the queue is empty, and a task runs on this thread
						// only after the previous task has returned.
						tasks.take().run();
					}
				} catch (InterruptedException e) {
					// the service is deactivated
				}
			}
		}, "Project Move Task Manager", getService(IServerDescriptionService.class)); //$NON-NLS-1$
		worker.start();
	}

	@Override
	protected void deactivate() {
		// The interrupt ends the worker at its next take; a task already running is allowed to
		// finish first.
		worker.interrupt();
		super.deactivate();
	}

	public void appendTask(Runnable task) {
		tasks.add(task);
	}
}
