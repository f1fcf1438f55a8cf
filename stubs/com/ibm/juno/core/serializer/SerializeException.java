/*
 * Small stand-in for the Juno serialization framework (the project's own code, not the framework's):
 * the failure of writing a value.
 */
package com.ibm.juno.core.serializer;

/**
 * A value could not be written.
 */
public class SerializeException extends Exception {

	private static final long serialVersionUID = 1L;

	public SerializeException(String message, Throwable cause) {
		super(message, cause);
	}
}
