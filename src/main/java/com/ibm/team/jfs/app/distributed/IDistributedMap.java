package com.ibm.team.jfs.app.distributed;

import java.util.List;

/**
 * A map shared by every node that asks for it by the same name. Conditional operations compare
 * values by their serialized form and are atomic.
 *
 * @param <K> the key type
 * @param <V> the value type
 * @param <E> the exception thrown when an operation fails
 */
public interface IDistributedMap<K, V, E extends Exception> {

	/**
	 * @return the value stored under the key, or null
	 */
	V get(K key) throws E;

	/**
	 * Stores the value unless the key already has one.
	 *
	 * @return the value already stored, or null if the value was stored
	 */
	V putIfAbsent(K key, V value) throws E;

	/**
	 * Replaces the value of the key only if it currently equals oldValue.
	 *
	 * @return true if the value was replaced
	 */
	boolean replace(K key, V oldValue, V newValue) throws E;

	/**
	 * @return the value that was stored under the key, or null
	 */
	V remove(K key) throws E;

	/**
	 * Removes the key only if its value currently equals value.
	 *
	 * @return true if the entry was removed
	 */
	boolean remove(K key, V value) throws E;

	/**
	 * Removes the map and all its entries.
	 */
	void destroy() throws E;

	/**
	 * Converts objects to and from the form in which they are stored.
	 *
	 * @param <T> the object type
	 * @param <S> the stored form, String for keys and byte[] for values
	 */
	public interface Serializer<T, S> {

		S serialize(T value) throws DistributedOperationException;

		T deserialize(S serialized) throws DistributedOperationException;
	}

	/**
	 * A serializer built from other serializers. It has a public no-argument constructor, and the
	 * component serializers are given with {@link #setComponentSerializers(List)}, so it can be
	 * recreated from its class and its components.
	 */
	public interface CompositeSerializer<T, S> extends Serializer<T, S> {

		List<Serializer<?, S>> getComponentSerializers();

		void setComponentSerializers(List<Serializer<?, S>> componentSerializers);
	}
}
