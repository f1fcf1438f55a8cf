package com.ibm.team.repository.common;

/**
 * Thrown when the name of a contributor contains characters a name may not hold.
 */
public class InvalidContributorNameException extends TeamRepositoryException {

	private static final long serialVersionUID = 1L;

	public InvalidContributorNameException(String message) {
		super(message);
	}
}
