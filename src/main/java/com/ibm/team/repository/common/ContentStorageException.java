package com.ibm.team.repository.common;

/**
 * Signals that a piece of content could not be stored, found or read in the content storage.
 */
public class ContentStorageException extends TeamRepositoryException {

	private static final long serialVersionUID = 1L;

	public ContentStorageException(String message) {
		super(message);
	}

	public ContentStorageException(String message, Throwable cause) {
		super(message, cause);
	}

	public ContentStorageException(Throwable cause) {
		super(cause);
	}
}
