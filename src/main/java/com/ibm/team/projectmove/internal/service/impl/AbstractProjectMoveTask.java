package com.ibm.team.projectmove.internal.service.impl;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.internal.TeamServiceContext;

/**
 * A task of the project move task manager. It runs with the service context of the thread that
 * made it; the maker waits for it with {@link #waitForCompletion()}.
 */
abstract class AbstractProjectMoveTask implements Runnable {

	private final TeamServiceContext context = TeamServiceContext.duplicateContext();

	private boolean done = false;

	private TeamRepositoryException failure;

	protected abstract void execute() throws TeamRepositoryException;

	public void run() {
		TeamServiceContext previous = TeamServiceContext.setCurrent(context);
		TeamRepositoryException result = null;
		try {
			execute();
		} catch (TeamRepositoryException e) {
			result = e;
		} catch (RuntimeException e) {
			result = new TeamRepositoryException(e);
		} finally {
			TeamServiceContext.setCurrent(previous);
			synchronized (this) {
				failure = result;
				done = true;
				notifyAll();
			}
		}
	}

	/**
	 * Returns once the task has run.
	 * 
	 * @throws TeamRepositoryException what the task failed with
	 */
	synchronized void waitForCompletion() throws TeamRepositoryException {
		while (!done) {
			try {
				wait();
			} catch (InterruptedException e) {
				throw new TeamRepositoryException(e);
			}
		}
		if (failure != null) {
			throw failure;
		}
	}
}
