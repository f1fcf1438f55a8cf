package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.internal.registry.ServiceConfiguration;

import java.util.Map;

/**
 * Handles the configuration updates that one request sends for one service.
 */
public interface IConfigurationUpdateProcessor {

	/**
	 * @param config the configuration of the service updated
	 * @param updates the new values by property name; a <code>null</code> value asks for the default
	 * @param allUpdates the updates of every service in the request, by implementation class name
	 */
	void processUpdate(ServiceConfiguration config, Map<String, String> updates, Map<String, Map<String, String>> allUpdates)
			throws TeamServiceRegistryException;
}
