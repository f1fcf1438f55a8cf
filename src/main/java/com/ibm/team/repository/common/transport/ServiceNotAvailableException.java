package com.ibm.team.repository.common.transport;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Thrown when a service that a call needs is not running.
 */
public class ServiceNotAvailableException extends TeamRepositoryException {

	private static final long serialVersionUID = 1L;

	public ServiceNotAvailableException(String message) {
		super(message);
	}
}
