package com.ibm.team.repository.common.transport.internal.registry;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.services.IService;

/**
 * A <b>serviceProvider</b> element: a component's service implementation, the services it
 * provides and its prerequisites.
 */
public interface IServiceProviderElementDescriptor extends IAbstractServiceElementDescriptor {

	/**
	 * The implementation, created on first use.
	 */
	IService getImplementation() throws TeamServiceRegistryException;

	IService getImplementation(boolean createIfNecessary) throws TeamServiceRegistryException;

	/**
	 * @return the provided services, or <code>null</code> when none are declared
	 */
	IProvidesElementDescriptor getProvidesElementDescriptor();

	StartPolicy getStartPolicy();

	boolean providesInterface(String interfaceName);
}
