package com.ibm.team.repository.common.transport;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Thrown when this server does not know its own host or node.
 */
public class HostUnknownException extends TeamRepositoryException {

	private static final long serialVersionUID = 1L;

	public HostUnknownException(String message) {
		super(message);
	}
}
