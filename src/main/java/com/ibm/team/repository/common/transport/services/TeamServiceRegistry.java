package com.ibm.team.repository.common.transport.services;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.internal.registry.OsgiServicesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Lookup of the started services by their interface, for code that is not itself a service.
 */
public class TeamServiceRegistry {

	public static final TeamServiceRegistry INSTANCE = new TeamServiceRegistry();

	private static final Log LOGGER = LogFactory.getLog(TeamServiceRegistry.class);

	private TeamServiceRegistry() {
		// singleton
	}

	/**
	 * Returns the active service implementing the interface, activating it if it is started lazily.
	 *
	 * @return the service, or <code>null</code> when no provider of the interface can be activated
	 */
	public <T> T getService(Class<T> serviceInterface) {
		OsgiServicesManager manager = OsgiServicesManager.INSTANCE;
		if (manager == null) {
			return null;
		}
		try {
			return manager.getService(serviceInterface, null);
		} catch (TeamServiceRegistryException e) {
			LOGGER.debug("The service " + serviceInterface.getName() + " is not available", e); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
	}

	/**
	 * The interfaces of all services declared by service providers whose interface class loads.
	 */
	public List<Class<?>> getRegisteredServiceInterfaceClasses() {
		OsgiServicesManager manager = OsgiServicesManager.INSTANCE;
		if (manager == null) {
			return new ArrayList<Class<?>>(0);
		}
		return manager.getRegisteredServiceInterfaceClasses();
	}
}
