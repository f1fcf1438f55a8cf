package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Carries a {@link TeamRepositoryException} through code that may not throw checked exceptions.
 * The transaction code unwraps it and throws the cause again.
 */
public class UncheckedRepositoryException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public UncheckedRepositoryException(TeamRepositoryException cause) {
		super(cause);
	}

	@Override
	public synchronized TeamRepositoryException getCause() {
		return (TeamRepositoryException) super.getCause();
	}
}
