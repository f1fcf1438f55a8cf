package com.ibm.team.jfs.app.distributed;

/**
 * Hands out distributed maps, value holders and signals by name. Asking twice for the same name
 * gives access to the same data.
 */
public interface IDistributedDataService {

	/**
	 * @return the map with String keys of the given name
	 */
	<V> IDistributedMap<String, V, DistributedOperationException> getMap(String name,
			IDistributedMap.Serializer<V, byte[]> valueSerializer) throws DistributedOperationException;

	/**
	 * @return the map of the given name, whose keys are stored as the strings keySerializer makes
	 */
	<K, V> IDistributedMap<K, V, DistributedOperationException> getMap(String name,
			IDistributedMap.Serializer<K, String> keySerializer, IDistributedMap.Serializer<V, byte[]> valueSerializer)
			throws DistributedOperationException;

	<V> IDistributedValue<V, DistributedOperationException> getValueHolder(String name,
			IDistributedMap.Serializer<V, byte[]> serializer) throws DistributedOperationException;

	IDistributedSignal getSignal(String name) throws DistributedOperationException;

	/**
	 * @return true if this node is part of a cluster
	 */
	boolean isInCluster();

	/**
	 * @return a readable id of this node
	 */
	String humanReadableNodeId();
}
