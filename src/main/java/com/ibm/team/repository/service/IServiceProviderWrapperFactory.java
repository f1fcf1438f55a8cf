package com.ibm.team.repository.service;

import java.util.Map;

/**
 * Wraps a provided service for each service that requires it; named by the wrapperFactory
 * attribute of a providedService element.
 *
 * @param <T> the provided service interface
 */
public interface IServiceProviderWrapperFactory<T> {

	/**
	 * @param service the provided service
	 * @param prerequisiteServices the services the provider requires, by interface name
	 * @param dependentComponentId the component id of the service the wrapper is for
	 * @return the object the dependent service gets
	 */
	T createWrappedService(T service, Map prerequisiteServices, String dependentComponentId);
}
