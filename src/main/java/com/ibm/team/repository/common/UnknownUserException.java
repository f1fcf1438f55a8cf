package com.ibm.team.repository.common;

/**
 * Thrown when a user registry has no user of the given id.
 */
public class UnknownUserException extends TeamRepositoryException {

	private static final long serialVersionUID = 1L;

	public UnknownUserException(String userId) {
		super("Unknown user: " + userId); //$NON-NLS-1$
	}
}
