package com.ibm.team.jfs.app.distributed;

/**
 * A single value shared by every node that asks for it by the same name.
 *
 * @param <V> the value type
 * @param <E> the exception thrown when an operation fails
 */
public interface IDistributedValue<V, E extends Exception> {

	/**
	 * @return the current value, or null if none is set
	 */
	V get() throws E;

	/**
	 * Sets the value to update only if the current value equals expect (null means no value).
	 * Values are compared by their serialized form.
	 *
	 * @return true if the value was set
	 */
	boolean compareAndSet(V expect, V update) throws E;

	/**
	 * Removes the value.
	 */
	void destroy() throws E;
}
