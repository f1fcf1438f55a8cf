package com.ibm.team.repository.common;

/**
 * Thrown when a change is refused because the repository is in read-only mode.
 */
public class ReadOnlyModeException extends TeamRepositoryException {

	private static final long serialVersionUID = 1L;

	public ReadOnlyModeException(String message) {
		super(message);
	}
}
