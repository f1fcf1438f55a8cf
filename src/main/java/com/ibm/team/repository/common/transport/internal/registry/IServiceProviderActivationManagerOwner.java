package com.ibm.team.repository.common.transport.internal.registry;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;

import org.osgi.framework.Filter;

/**
 * Drives a service provider and hands out its services.
 */
public interface IServiceProviderActivationManagerOwner extends IActivationManagerOwner {

	/**
	 * The active service registered under the interface, activating the provider if necessary.
	 */
	<T> T getService(Class<T> serviceClass) throws TeamServiceRegistryException;

	/**
	 * As {@link #getService(Class)}, and the service's properties must match the filter.
	 */
	<T> T getService(Class<T> serviceClass, Filter filter) throws TeamServiceRegistryException;
}
