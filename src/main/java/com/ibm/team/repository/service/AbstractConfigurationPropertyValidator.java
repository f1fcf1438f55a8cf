package com.ibm.team.repository.service;

import java.util.Collections;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;

/**
 * Base class for configuration property validators that are also given the services the
 * validated service requires. Validation is skipped when {@link #shouldValidate} says so.
 */
public abstract class AbstractConfigurationPropertyValidator implements IConfigurationPropertyValidator2 {

	public Map<String, IStatus> validateProperties(Map<String, Object> properties, boolean fast, Map<String, Object> services) {
		if (!shouldValidate(properties, fast, services)) {
			return Collections.emptyMap();
		}
		return validateProperties(properties, fast);
	}

	/**
	 * @return whether the properties need validating at all; true by default
	 */
	protected boolean shouldValidate(Map<String, Object> properties, boolean fast, Map<String, Object> serviceDependencies) {
		return true;
	}
}
