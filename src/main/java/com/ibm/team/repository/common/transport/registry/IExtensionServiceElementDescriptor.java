package com.ibm.team.repository.common.transport.registry;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.internal.registry.IAbstractServiceElementDescriptor;

/**
 * An <b>extensionService</b> element: a service implementation contributed to an extension
 * point, activated like a service provider once its required services are present, but not
 * registered as a service itself.
 *
 * @param <T> the interface the implementation is used through
 */
public interface IExtensionServiceElementDescriptor<T> extends IAbstractServiceElementDescriptor {

	Class<T> getInterfaceClass();

	Class<T> getImplementationClass() throws ClassNotFoundException;

	/**
	 * The activated implementation; the service is started first if it is not.
	 *
	 * @throws TeamServiceRegistryException when it cannot be created or a required service is missing
	 */
	T getImplementation() throws TeamServiceRegistryException;

	/**
	 * The implementation whether or not it is activated.
	 *
	 * @param create whether to create it if there is none yet
	 * @return the implementation, or <code>null</code>
	 */
	T getImplemenationWithoutActivation(boolean create) throws TeamServiceRegistryException;

	/**
	 * Starts tracking the required services; the implementation is activated once they are present.
	 */
	void start() throws TeamServiceRegistryException;

	/**
	 * Deactivates the implementation and stops tracking.
	 */
	void stop() throws TeamServiceRegistryException;

	/**
	 * Adds a listener told of each later activation and deactivation; adding it twice has no effect.
	 */
	void addListener(IExtensionServiceElementDescriptorListener<T> listener);

	void removeListener(IExtensionServiceElementDescriptorListener<T> listener);

	/**
	 * Adds a service the implementation needs before it is activated, as a nested
	 * <b>requiredService</b> element would.
	 */
	void addRequiredPrerequisiteService(Class<?> serviceInterface);
}
