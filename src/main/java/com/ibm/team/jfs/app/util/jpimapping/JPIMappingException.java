package com.ibm.team.jfs.app.util.jpimapping;

/**
 * A JPI mapping could not be read, added or applied.
 */
public class JPIMappingException extends Exception {

	private static final long serialVersionUID = 1L;

	public JPIMappingException(String message) {
		super(message);
	}

	public JPIMappingException(String message, Throwable cause) {
		super(message, cause);
	}

	public JPIMappingException(Throwable cause) {
		super(cause);
	}
}
