package com.ibm.team.repository.service.internal.verticalRegistry;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Thrown when a component's model cannot be mapped to database tables.
 */
public class MappingException extends TeamRepositoryException {

	private static final long serialVersionUID = 1L;

	public MappingException(String message) {
		super(message);
	}

	public MappingException(String message, Throwable cause) {
		super(message, cause);
	}
}
