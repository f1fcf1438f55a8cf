package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.internal.registry.ServiceConfiguration;

/**
 * The configuration of the services running on this server.
 */
public interface IServerConfigurationService {

	/**
	 * The configuration of the service provider or extension service whose implementation class is
	 * the one named.
	 *
	 * @throws TeamServiceRegistryException when no such service is declared
	 */
	ServiceConfiguration getConfiguration(String implementationClassName) throws TeamServiceRegistryException;
}
