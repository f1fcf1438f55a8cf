/*
 * Small stand-in for the Juno serialization framework (the project's own code, not the framework's):
 * the failure of reading a value.
 */
package com.ibm.juno.core.parser;

/**
 * A value could not be read; the message is a {@link String#format} pattern with its arguments.
 */
public class ParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public ParseException(String message, Object... args) {
		super(args.length == 0 ? message : String.format(message, args));
	}
}
