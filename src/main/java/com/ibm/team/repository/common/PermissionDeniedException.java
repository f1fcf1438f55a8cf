package com.ibm.team.repository.common;

/**
 * Thrown when the current user lacks the permission an operation requires.
 */
public class PermissionDeniedException extends TeamRepositoryException {

	private static final long serialVersionUID = 1L;

	public PermissionDeniedException(String message) {
		super(message);
	}
}
