package com.ibm.team.repository.service.internal.rdb;

/**
 * Records which thread took an entry out of a pool and, when traces are enabled, where it did so,
 * for the pool tracking report.
 *
 * @param <E> the type of the pool entries
 */
public class AllocatedPoolEntry<E> {

	private static final StackTraceElement[] NO_TRACE = new StackTraceElement[0];

	private final E entry;
	private final String threadName;
	private final StackTraceElement[] stackTrace;

	/**
	 * @param entry the allocated entry
	 * @param thread the thread taking it
	 * @param recordStackTrace whether to keep the thread's stack at this moment
	 */
	public AllocatedPoolEntry(E entry, Thread thread, boolean recordStackTrace) {
		this.entry = entry;
		this.threadName = thread.getName();
		this.stackTrace = recordStackTrace ? thread.getStackTrace() : NO_TRACE;
	}

	public E getEntry() {
		return entry;
	}

	public String getThreadName() {
		return threadName;
	}

	/**
	 * @return the stack of the allocating thread, empty when traces were not enabled
	 */
	public StackTraceElement[] getStackTrace() {
		return stackTrace;
	}
}
