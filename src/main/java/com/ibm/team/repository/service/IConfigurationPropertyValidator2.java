package com.ibm.team.repository.service;

import java.util.Map;

import org.eclipse.core.runtime.IStatus;

/**
 * A validator that also gets the services the validated service requires.
 */
public interface IConfigurationPropertyValidator2 extends IConfigurationPropertyValidator {

	/**
	 * @param services the required services available, by interface name
	 */
	Map<String, IStatus> validateProperties(Map<String, Object> properties, boolean fast, Map<String, Object> services);
}
