package com.ibm.team.repository.common;

/**
 * Thrown when a change was made to a state of an item that is no longer its current state.
 */
public class StaleDataException extends TeamRepositoryException {

	private static final long serialVersionUID = 1L;

	public StaleDataException(String message) {
		super(message);
	}

	/**
	 * @param data the stale item or handle
	 */
	public StaleDataException(String message, Object data) {
		super(message);
		setData(data);
	}
}
