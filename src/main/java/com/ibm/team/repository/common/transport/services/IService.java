package com.ibm.team.repository.common.transport.services;

import java.util.Map;

/**
 * The life cycle of a service implementation as the service registry drives it: configuration
 * properties are set, then the required services are bound (which activates the service), and
 * optional services are bound and unbound as they come and go.
 */
public interface IService {

	/**
	 * Binds all required services at once, keyed by interface name; the service becomes active.
	 */
	void bindRequiredServices(Map<String, Object> services);

	/**
	 * Unbinds all required services; the service becomes inactive.
	 */
	void unbindRequiredServices();

	void bindOptionalService(String name, Object service);

	void unbindOptionalService(String name, Object service);

	/**
	 * Replaces the configuration properties, keyed by property name.
	 */
	void updateConfigurationProperties(Map<String, Object> properties);

	String getComponentId();
}
