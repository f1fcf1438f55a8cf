package com.ibm.team.repository.service.internal.permission.read.impl;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.IDistributedOperationService;
import com.ibm.team.repository.service.IDistributedOperationService.IDistributedMap;
import com.ibm.team.repository.service.internal.IRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryRunnable;
import com.ibm.team.repository.service.internal.permission.read.dataaccess.IItemContextMediator;
import com.ibm.team.repository.service.internal.util.UUIDValueSerializer;

/**
 * The contexts URLs are mapped to, kept in a distributed map from URL to context id so that every
 * node of a cluster sees the same entries. A URL missing from the map is looked up in the
 * repository database; a URL mapped to no context is not remembered.
 */
public class ContextURLMappingCache {

	private final ContextManagerService service;
	private final IDistributedMap<String, UUID> map;

	/**
	 * @param service the service whose transactions read missing entries
	 * @param name the name of the distributed map
	 */
	public ContextURLMappingCache(ContextManagerService service, IDistributedOperationService distributedOperationService, String name)
			throws TeamRepositoryException {
		this.service = service;
		this.map = distributedOperationService.getStringKeyedMap(name, new UUIDValueSerializer());
	}

	/**
	 * @return the context the URL is mapped to, or null if none
	 */
	public UUID getContextId(final String contextURL) throws TeamRepositoryException {
		UUID contextId = map.get(contextURL);
		if (contextId != null) {
			return contextId;
		}
		contextId = service.getInternalPrimitiveTransactionService().runInTransaction(true, new IRepositoryRunnable<UUID>() {
			public UUID run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
				return ((IItemContextMediator) txMediator).fetchContextId(contextURL);
			}
		});
		if (contextId == null) {
			return null;
		}
		UUID present = map.putIfAbsent(contextURL, contextId);
		return present != null ? present : contextId;
	}

	/**
	 * Records that the URL is mapped to the context, replacing the context it was mapped to.
	 */
	public void addContextURLMapping(String contextURL, UUID contextId) throws TeamRepositoryException {
		while (true) {
			UUID present = map.get(contextURL);
			if (present == null) {
				if (map.putIfAbsent(contextURL, contextId) == null) {
					return;
				}
			} else if (present.equals(contextId) || map.replace(contextURL, present, contextId)) {
				return;
			}
		}
	}

	/**
	 * Forgets the mapping of the URL.
	 */
	public void removeContextURLMapping(String contextURL) throws TeamRepositoryException {
		map.remove(contextURL);
	}
}
