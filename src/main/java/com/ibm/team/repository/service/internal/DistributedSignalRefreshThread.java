package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.IDistributedOperationService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Keeps a piece of state the same on all servers of a cluster. A server that changed the state
 * triggers a distributed signal; a listener thread on every server waits for the signal and
 * refreshes its own copy of the state. Outside a cluster there is no thread and no signal.
 */
public abstract class DistributedSignalRefreshThread {

	private static final Log LOGGER = LogFactory.getLog(DistributedSignalRefreshThread.class);

	private final IDistributedOperationService.IDistributedSignal signal;
	private final String threadName;
	private volatile Thread thread;

	/**
	 * @param distributedOperationService gives the signal
	 * @param signalName the name of the signal; the same on every server
	 * @param threadName the name of the listener thread
	 */
	public DistributedSignalRefreshThread(IDistributedOperationService distributedOperationService, String signalName, String threadName)
			throws TeamRepositoryException {
		this.signal = distributedOperationService.isInCluster() ? distributedOperationService.getSignal(signalName) : null;
		this.threadName = threadName;
	}

	/**
	 * Refreshes this server's copy of the state.
	 */
	public abstract void refreshStateInternal() throws TeamRepositoryException;

	/**
	 * Tells the other servers of the cluster to refresh their copy of the state.
	 */
	public void refreshStateAcrossCluster() throws TeamRepositoryException {
		if (signal != null) {
			signal.trigger();
		}
	}

	/**
	 * Starts the thread that refreshes the state whenever the signal is triggered.
	 */
	public synchronized void startRefreshListenerThread() {
		if (signal == null || thread != null) {
			return;
		}
		final Thread listener = new Thread(threadName) {
			@Override
			public void run() {
				while (thread == this) {
					try {
						signal.waitFor();
						if (thread == this) {
							refreshStateInternal();
						}
					} catch (InterruptedException e) {
						// stopped, or woken for no reason: the loop condition tells which
					} catch (Exception e) {
						LOGGER.error("Error refreshing the state on a signal from the cluster: " + getName(), e); //$NON-NLS-1$
					}
				}
			}
		};
		listener.setDaemon(true);
		thread = listener;
		listener.start();
	}

	/**
	 * Stops the listener thread.
	 */
	public synchronized void stopRefreshListenerThread() {
		Thread listener = thread;
		thread = null;
		if (listener != null) {
			listener.interrupt();
		}
	}
}
