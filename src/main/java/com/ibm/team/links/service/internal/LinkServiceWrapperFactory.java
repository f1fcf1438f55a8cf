package com.ibm.team.links.service.internal;

import com.ibm.team.links.common.service.ILinkService;
import com.ibm.team.repository.service.IServiceProviderWrapperFactory;

import java.util.Map;

/**
 * Gives each service that requires the link service a wrapper that checks its component's
 * permission to write links.
 */
public class LinkServiceWrapperFactory implements IServiceProviderWrapperFactory<ILinkService> {

	@SuppressWarnings("unchecked")
	public ILinkService createWrappedService(ILinkService service, Map prerequisiteServices, String dependentComponentId) {
		return new ComponentLinkService(service, prerequisiteServices, dependentComponentId);
	}
}
