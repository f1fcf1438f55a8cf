package com.ibm.team.repository.common;

/**
 * The repository is read-only because a migration is in progress.
 */
public class MigrationInProgressException extends ReadOnlyModeException {

	private static final long serialVersionUID = 1L;

	public MigrationInProgressException(String message) {
		super(message);
	}
}
