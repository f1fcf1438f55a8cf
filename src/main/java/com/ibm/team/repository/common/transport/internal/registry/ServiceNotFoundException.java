package com.ibm.team.repository.common.transport.internal.registry;

/**
 * Thrown when a service asks for a service it has not been given.
 */
public class ServiceNotFoundException extends IllegalArgumentException {

	private static final long serialVersionUID = 1L;

	public ServiceNotFoundException(String message) {
		super(message);
	}
}
