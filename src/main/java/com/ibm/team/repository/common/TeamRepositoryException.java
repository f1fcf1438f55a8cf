package com.ibm.team.repository.common;

/**
 * The checked exception thrown by repository operations.
 */
public class TeamRepositoryException extends Exception {

	private static final long serialVersionUID = 1L;

	public TeamRepositoryException(String message) {
		super(message);
	}

	public TeamRepositoryException(String message, Throwable cause) {
		super(message, cause);
	}

	public TeamRepositoryException(Throwable cause) {
		super(cause);
	}

	/**
	 * The object the failure is about (an item, a handle, ...), or null.
	 */
	private transient Object data;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
