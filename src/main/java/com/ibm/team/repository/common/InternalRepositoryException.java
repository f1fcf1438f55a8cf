package com.ibm.team.repository.common;

/**
 * Signals an internal error of the repository (a broken invariant or a failure of the underlying
 * store) rather than a problem with the caller's request.
 */
public class InternalRepositoryException extends TeamRepositoryException {

	private static final long serialVersionUID = 1L;

	public InternalRepositoryException(String message) {
		super(message);
	}

	public InternalRepositoryException(String message, Throwable cause) {
		super(message, cause);
	}

	public InternalRepositoryException(Throwable cause) {
		super(cause);
	}
}
