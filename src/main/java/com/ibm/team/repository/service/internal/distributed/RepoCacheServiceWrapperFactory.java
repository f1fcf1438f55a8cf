/*
 * Wraps a distributed operation service so that the maps, signals, string-keyed maps and value
 * holders it hands out are namespaced by the repository root item's UUID. The four-argument
 * createWrappedService looks up the item service among the dependent service's prerequisites. If
 * it finds one, it returns the inner prefixing wrapper; if not, it returns the service unchanged.
 * The wrapper forwards every call to the wrapped service and rewrites only the name arguments
 * through getPrefixedName. The three-argument variant returns the service as given.
 */
package com.ibm.team.repository.service.internal.distributed;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.transport.services.IService;
import com.ibm.team.repository.service.IDistributedOperationService;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.IServiceProviderWrapperFactory;
import com.ibm.team.repository.service.internal.IServiceProviderWrapperFactory2;

import java.util.Map;

public class RepoCacheServiceWrapperFactory implements IServiceProviderWrapperFactory<IDistributedOperationService>, IServiceProviderWrapperFactory2<IDistributedOperationService>{

	@Override
	public IDistributedOperationService createWrappedService(IDistributedOperationService service, Map prerequisiteServices, String dependentComponentId) {
		// With no dependent-service prerequisites to look in, this path cannot find an item
		// service, so no prefix is applied.
		return service;
	}

	@Override
	public IDistributedOperationService createWrappedService(IDistributedOperationService service, Map<String, Object> prerequisiteServices, IService dependentService, Map<String,Object> dependentServicePrerequisites) {
		// The prerequisites map is keyed by interface class name; a missing entry yields null and
		// leaves the service unwrapped.
		IRepositoryItemService itemService = (IRepositoryItemService) dependentServicePrerequisites.get(IRepositoryItemService.class.getName()); 
		if (itemService != null) {
			try {
				return new PrefixedDistributedOperationService(service, itemService.getRepositoryRoot().getItemId().getUuidValue());
			} catch (TeamRepositoryException e) {
				// The checked exception from reading the repository root is rethrown unchecked,
				// because this override declares no checked exceptions.
				throw new RuntimeException(e);
			}
		}
		return service;
	}

	class PrefixedDistributedOperationService implements IDistributedOperationService {

		private final IDistributedOperationService orig;

		private final String prefix;

		public PrefixedDistributedOperationService(IDistributedOperationService orig, String prefix) {
			this.orig = orig;
			this.prefix = prefix;
		}

		@Override
		public <K, V> com.ibm.team.repository.service.IDistributedOperationService.IDistributedMap<K, V> getMap(String name, com.ibm.team.jfs.app.distributed.IDistributedMap.Serializer<K, String> keySerializer,
						com.ibm.team.jfs.app.distributed.IDistributedMap.Serializer<V, byte[]> valueSerializer) throws TeamRepositoryException {
			return orig.getMap(getPrefixedName(name), keySerializer, valueSerializer);
		}

		@Override
		public com.ibm.team.repository.service.IDistributedOperationService.IDistributedSignal getSignal(String name) throws TeamRepositoryException {
			return orig.getSignal(getPrefixedName(name));
		}

		@Override
		public <V> com.ibm.team.repository.service.IDistributedOperationService.IDistributedMap<String, V> getStringKeyedMap(String name,
						com.ibm.team.jfs.app.distributed.IDistributedMap.Serializer<V, byte[]> serializer) throws TeamRepositoryException {
			return orig.getStringKeyedMap(getPrefixedName(name), serializer);
		}

		@Override
		public <V> com.ibm.team.repository.service.IDistributedOperationService.IDistributedValue<V> getValueHolder(String name,
						com.ibm.team.jfs.app.distributed.IDistributedMap.Serializer<V, byte[]> serializer) throws TeamRepositoryException {
			return orig.getValueHolder(getPrefixedName(name), serializer);
		}

		/**
		 * For example, prefix "R1" and name "locks" give "R1.locks", so two repositories sharing
		 * one cluster use distinct names; a null prefix becomes the text "null" through
		 * String.valueOf.
		 */
		private String getPrefixedName(String name) {
			StringBuilder builder = new StringBuilder(String.valueOf(prefix));
			builder.append('.');
			builder.append(name);
			return builder.toString();
		}

		/**
		 * Node identity and cluster membership are not namespaced, so these calls pass straight
		 * through.
		 */
		@Override
		public String humanReadableNodeId() {
			return orig.humanReadableNodeId();
		}

		@Override
		public boolean isInCluster() {
			return orig.isInCluster();
		}
	}

}
