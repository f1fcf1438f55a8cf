package com.ibm.team.repository.service;

import java.util.Map;

import org.eclipse.core.runtime.IStatus;

/**
 * Checks the configuration property values of a service; named by the validatorClass attribute
 * of its configurationProperties element.
 */
public interface IConfigurationPropertyValidator {

	/**
	 * @param properties the values by property name
	 * @param fast whether to stop at the first invalid property
	 * @return a status for each property checked; only ERROR ones make the values invalid
	 */
	Map<String, IStatus> validateProperties(Map<String, Object> properties, boolean fast);
}
