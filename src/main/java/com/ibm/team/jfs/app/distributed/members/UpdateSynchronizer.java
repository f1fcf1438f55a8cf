package com.ibm.team.jfs.app.distributed.members;

import com.ibm.team.jfs.app.distributed.DistributedOperationException;
import com.ibm.team.jfs.app.distributed.IDistributedDataService;
import com.ibm.team.jfs.app.distributed.IDistributedSignal;
import com.ibm.team.jfs.app.distributed.IDistributedValue;
import com.ibm.team.jfs.app.distributed.LongValueSerializer;

import org.apache.commons.logging.Log;

/**
 * Lets one cluster member ask all the others to update a piece of state and wait until they have.
 * <p>
 * The requester clears a shared count of updated members and triggers the properties change
 * signal. Every member listens on the signal; a member that is not the requester updates its state
 * and then calls {@link #markUpdated(int)}. The requester waits until the count reaches the number
 * of other members.
 */
public class UpdateSynchronizer {

	/** How long a requester waits for the other members, in milliseconds. */
	private static final long WAIT_MILLIS = 60000;

	/** How often a waiting requester looks at the count, in milliseconds. */
	private static final long POLL_MILLIS = 100;

	private final String name;
	private final Log log;
	private final IDistributedSignal propertiesChangeSignal;
	private final IDistributedValue<Long, DistributedOperationException> updatedNodes;
	private final Object requestLock = new Object();
	private final Object waitLock = new Object();
	private volatile boolean updateRequester;
	private volatile boolean active = true;

	/**
	 * @param dataService the service holding the shared signal and count
	 * @param name the name the shared signal and count are kept under; the same on every member
	 * @param log where progress and problems are logged
	 */
	public UpdateSynchronizer(IDistributedDataService dataService, String name, Log log) throws DistributedOperationException {
		this.name = name;
		this.log = log;
		this.propertiesChangeSignal = dataService.getSignal(name + ".propertiesChange"); //$NON-NLS-1$
		this.updatedNodes = dataService.getValueHolder(name + ".updatedNodes", new LongValueSerializer()); //$NON-NLS-1$
	}

	/**
	 * @return the signal the members listen on for update requests
	 */
	public IDistributedSignal getPropertiesChangeSignal() {
		return propertiesChangeSignal;
	}

	/**
	 * @return whether this member is the one whose request is in progress
	 */
	public boolean isUpdateRequester() {
		return updateRequester;
	}

	/**
	 * @return how many members have reported an update since the last request
	 */
	public int getUpdatetNodesCount() throws DistributedOperationException {
		Long count = updatedNodes.get();
		return count == null ? 0 : count.intValue();
	}

	/**
	 * Reports that this member has updated its state: adds one to the shared count.
	 *
	 * @param count the count as this member last read it
	 */
	public void markUpdated(int count) throws DistributedOperationException {
		Long expected = Long.valueOf(count);
		while (true) {
			Long next = Long.valueOf((expected == null ? 0 : expected.longValue()) + 1);
			if (updatedNodes.compareAndSet(expected, next)) {
				return;
			}
			expected = updatedNodes.get();
		}
	}

	/**
	 * Asks the other members to update and waits until all of them have reported, or until a
	 * minute has passed.
	 *
	 * @param memberService tells how many members the cluster has
	 * @throws DistributedOperationException if the others did not all report in time, or the wait
	 *         was interrupted
	 */
	public void triggerPropertiesChangeSignalAndWait(IClusterMemberService memberService) throws DistributedOperationException {
		synchronized (requestLock) {
			int others = memberService.getMemberCount() - 1;
			updateRequester = true;
			try {
				Long current = updatedNodes.get();
				while (!updatedNodes.compareAndSet(current, Long.valueOf(0))) {
					current = updatedNodes.get();
				}
				propertiesChangeSignal.trigger();
				long deadline = System.currentTimeMillis() + WAIT_MILLIS;
				int updated;
				while (active && (updated = getUpdatetNodesCount()) < others) {
					if (System.currentTimeMillis() >= deadline) {
						throw new DistributedOperationException(name + ": only " + updated + " of " + others //$NON-NLS-1$ //$NON-NLS-2$
								+ " other cluster members reported their update in time"); //$NON-NLS-1$
					}
					synchronized (waitLock) {
						waitLock.wait(POLL_MILLIS);
					}
				}
				if (log.isDebugEnabled()) {
					log.debug(name + ": the other cluster members have updated"); //$NON-NLS-1$
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new DistributedOperationException(name + ": interrupted while waiting for the other cluster members", e); //$NON-NLS-1$
			} finally {
				updateRequester = false;
			}
		}
	}

	/**
	 * Stops the synchronizer: a request of this member that is waiting returns at once. Threads
	 * listening on the signal are stopped by their owner.
	 *
	 * @param signal the signal of this synchronizer, as {@link #getPropertiesChangeSignal()} returns it
	 */
	public void deactivate(IDistributedSignal signal) {
		if (signal != propertiesChangeSignal) {
			throw new IllegalArgumentException("Not the signal of " + name); //$NON-NLS-1$
		}
		active = false;
		synchronized (waitLock) {
			waitLock.notifyAll();
		}
	}
}
