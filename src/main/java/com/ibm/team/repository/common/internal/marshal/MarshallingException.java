package com.ibm.team.repository.common.internal.marshal;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Thrown when an object cannot be turned into its external form or read back from it.
 */
public class MarshallingException extends TeamRepositoryException {

	private static final long serialVersionUID = 1L;

	public MarshallingException(String message) {
		super(message);
	}

	public MarshallingException(String message, Throwable cause) {
		super(message, cause);
	}

	public MarshallingException(Throwable cause) {
		super(cause);
	}
}
