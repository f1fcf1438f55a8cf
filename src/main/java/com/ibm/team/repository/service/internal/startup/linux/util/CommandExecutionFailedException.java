package com.ibm.team.repository.service.internal.startup.linux.util;

/**
 * A command could not be started, was interrupted, exited with a failure or gave output that
 * could not be read.
 */
public class CommandExecutionFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	public CommandExecutionFailedException(String message) {
		super(message);
	}

	public CommandExecutionFailedException(String message, Throwable cause) {
		super(message, cause);
	}
}
