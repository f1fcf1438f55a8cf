package com.ibm.team.repository.common;

/**
 * A database failure that may pass, such as no free connection; the operation can be tried again.
 */
public class RetryableDatabaseException extends TeamRepositoryException {

	private static final long serialVersionUID = 1L;

	public RetryableDatabaseException(String message) {
		super(message);
	}
}
