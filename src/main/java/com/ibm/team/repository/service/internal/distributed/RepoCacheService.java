/*
 * Exposes the distributed data service's maps, value holders and signals through the repository's
 * own wrapper types, turning DistributedOperationException into TeamRepositoryException. On
 * activation it fetches the data service and, when running in a cluster, registers itself with
 * Cache as a counter listener. The cache then reports statistics through
 * reportIntegralRangeCounter, which records them in the counter service. Deactivation unregisters
 * under the same cluster check before dropping the data service reference.
 */
package com.ibm.team.repository.service.internal.distributed;

import com.ibm.team.jfs.app.distributed.DistributedOperationException;
import com.ibm.team.jfs.app.distributed.IDistributedDataService;
import com.ibm.team.jfs.app.distributed.objectgrid.internal.Cache;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IDistributedOperationService;
import com.ibm.team.repository.service.internal.counters.ICounterService;
import com.ibm.team.repository.service.internal.counters.IIntegralRangeCounter;

public class RepoCacheService extends AbstractService implements
		IDistributedOperationService, Cache.ICounterListener {

	private IDistributedDataService mapService;

	public RepoCacheService() {
	}

	protected void activate() {
		super.activate();

		// This must be assigned before isInCluster() is called, because that method reads
		// mapService.
		mapService = getService(IDistributedDataService.class);
		
		if (isInCluster()) { // in a cluster, so turn on ObjectGrid Cache Counter (Statistics)
			Cache.register(this);
		}

	}

	protected void deactivate() {
		// Runs before mapService is cleared because isInCluster() needs it, and the check mirrors
		// the one in activate.
		if (isInCluster()) {
			Cache.unregister(this); // turn off cache metric
		}

		this.mapService = null;
		super.deactivate();
	}

	/**
	 * String keys need no key serializer; only the values are serialized to bytes.
	 */
	public <V> IDistributedMap<String, V> getStringKeyedMap(String cacheName,
			com.ibm.team.jfs.app.distributed.IDistributedMap.Serializer<V, byte[]> valueSerializer)
			throws TeamRepositoryException {
		try {
			com.ibm.team.jfs.app.distributed.IDistributedMap<String, V, DistributedOperationException> map = 
					mapService.getMap(cacheName, valueSerializer);
			return new RepoDistributedMapWrapper<String, V>(map);
		} catch (DistributedOperationException e) {
			throw new TeamRepositoryException(e);
		}
	}

	/**
	 * Keys go through keySerializer to strings and values through valueSerializer to bytes, and
	 * the resulting map is wrapped for repository callers.
	 */
	public <K, V> IDistributedMap<K, V> getMap(String cacheName,
			com.ibm.team.jfs.app.distributed.IDistributedMap.Serializer<K, String> keySerializer,
			com.ibm.team.jfs.app.distributed.IDistributedMap.Serializer<V, byte[]> valueSerializer)
			throws TeamRepositoryException {
		try {
			com.ibm.team.jfs.app.distributed.IDistributedMap<K, V, DistributedOperationException> map = 
					mapService.getMap(cacheName, keySerializer, valueSerializer);
			return new RepoDistributedMapWrapper<K, V>(map);
		} catch (DistributedOperationException e) {
			throw new TeamRepositoryException(e);
		}
	}

	public <V> IDistributedValue<V> getValueHolder(String valueName,
			com.ibm.team.jfs.app.distributed.IDistributedMap.Serializer<V, byte[]> serializer)
			throws TeamRepositoryException {
		try {
			com.ibm.team.jfs.app.distributed.IDistributedValue<V, DistributedOperationException> valueHolder =
					mapService.getValueHolder(valueName, serializer);
			return new RepoDistributedValueWrapper<V>(valueHolder);
		} catch (DistributedOperationException e) {
			throw new TeamRepositoryException(e);
		}
	}

	public IDistributedSignal getSignal(String signalName)
			throws TeamRepositoryException {
		try {
			com.ibm.team.jfs.app.distributed.IDistributedSignal signal = mapService
					.getSignal(signalName);
			return new RepoDistributedSignalWrapper(signal);
		} catch (DistributedOperationException e) {
			throw new TeamRepositoryException(e);
		}
	}

	/**
	 * Only valid while the service is active; outside that window mapService is null.
	 */
	public boolean isInCluster() {
		return mapService.isInCluster();
	}

	public String humanReadableNodeId() {
		return mapService.humanReadableNodeId();
	}

	//  Implementation of ICounterListener
	public void reportIntegralRangeCounter(String name, String facet, long value) {
		// The counter service is looked up on each report. Each value goes to the "Distributed
		// ObjectGrid Cache" group under the name and facet that the cache supplies.
		ICounterService counterService = getService(ICounterService.class);
		IIntegralRangeCounter counter = counterService.createIntegralRangeCounter("Distributed ObjectGrid Cache", name, facet);
		counterService.updateIntegralRangeCounter(counter, value);
	}
}
