package com.ibm.team.repository.service;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;

/**
 * A configuration property value that does not fit the property's type or fails validation.
 */
public class InvalidConfigurationPropertyException extends TeamServiceRegistryException {

	private static final long serialVersionUID = 1L;

	public InvalidConfigurationPropertyException(String message) {
		super(message);
	}

	public InvalidConfigurationPropertyException(String message, Throwable cause) {
		super(message, cause);
	}
}
