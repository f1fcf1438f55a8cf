/*
 * Looks up the service configuration registered for an implementation class name by delegating to
 * the shared OsgiServicesManager instance, passing on any TeamServiceRegistryException; it keeps
 * no state of its own.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.internal.registry.OsgiServicesManager;
import com.ibm.team.repository.common.transport.internal.registry.ServiceConfiguration;
import com.ibm.team.repository.service.AbstractService;

/**
 * Hands out service configurations through the running {@link OsgiServicesManager}.
 */
public class ServerConfigurationService extends AbstractService implements IServerConfigurationService {

	public ServiceConfiguration getConfiguration(String implementationClassName) throws TeamServiceRegistryException {
		return OsgiServicesManager.INSTANCE.getServiceConfigurationForImplementation(implementationClassName);
	}
}
