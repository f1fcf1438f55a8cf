/*
 * Small stand-in for the Juno REST server framework (the project's own code, not the framework's):
 * an error answer of a REST method.
 */
package com.ibm.juno.server;

import java.text.MessageFormat;

/**
 * Thrown by a REST method to answer with that HTTP status and message.
 */
public class RestException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int status;

	/**
	 * @param message the message, a {@link MessageFormat} pattern when there are arguments
	 */
	public RestException(int status, String message, Object... args) {
		super(args.length == 0 ? message : MessageFormat.format(message, args));
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
