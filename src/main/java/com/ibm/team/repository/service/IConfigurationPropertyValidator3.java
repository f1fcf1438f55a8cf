package com.ibm.team.repository.service;

import java.util.Map;

import org.eclipse.core.runtime.IStatus;

/**
 * A validator that also gets the property values of all services, for checks across services.
 */
public interface IConfigurationPropertyValidator3 extends IConfigurationPropertyValidator2 {

	/**
	 * @param otherPropertySets the property values of all services, by service
	 * @param services the required services available, by interface name
	 */
	Map<String, IStatus> validateAllProperties(Map<String, Object> properties, boolean fast, Map<String, Map<String, String>> otherPropertySets,
			Map<String, Object> services);
}
