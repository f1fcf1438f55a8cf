package com.ibm.team.repository.common;

/**
 * The repository is read-only because a server rename is in progress.
 */
public class ServerRenameInProgressException extends ReadOnlyModeException {

	private static final long serialVersionUID = 1L;

	public ServerRenameInProgressException(String message) {
		super(message);
	}
}
