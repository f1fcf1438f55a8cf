package com.ibm.team.repository.common;

/**
 * Thrown when the configured user registry cannot be reached or is not known.
 */
public class UnknownUserRegistryException extends TeamRepositoryException {

	private static final long serialVersionUID = 1L;

	public UnknownUserRegistryException(String message) {
		super(message);
	}
}
