package com.ibm.team.repository.common.transport;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Signals a failure of the service registry, such as a service that cannot be created, activated
 * or found.
 */
public class TeamServiceRegistryException extends TeamRepositoryException {

	private static final long serialVersionUID = 1L;

	public TeamServiceRegistryException(String message) {
		super(message);
	}

	public TeamServiceRegistryException(String message, Throwable cause) {
		super(message, cause);
	}

	public TeamServiceRegistryException(Throwable cause) {
		super(cause);
	}
}
