package com.ibm.team.jfs.app.distributed;

/**
 * Thrown when an operation on distributed data (a map, a value holder or a signal) or the
 * serialization of its content fails.
 */
public class DistributedOperationException extends Exception {

	private static final long serialVersionUID = 1L;

	public DistributedOperationException(String message) {
		super(message);
	}

	public DistributedOperationException(String message, Throwable cause) {
		super(message, cause);
	}

	public DistributedOperationException(Throwable cause) {
		super(cause);
	}
}
