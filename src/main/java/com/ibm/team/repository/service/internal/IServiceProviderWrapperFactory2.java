package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.transport.services.IService;

import java.util.Map;

/**
 * A wrapper factory that is given the dependent service and the services it requires; used in
 * preference to {@link com.ibm.team.repository.service.IServiceProviderWrapperFactory}.
 *
 * @param <T> the provided service interface
 */
public interface IServiceProviderWrapperFactory2<T> {

	T createWrappedService(T service, Map<String, Object> prerequisiteServices, IService dependentService, Map<String, Object> dependentServicePrerequisites);
}
