package com.ibm.team.jfs.app.util.urlmapping;

/**
 * The mapping event feed could not be read.
 */
public class URLMappingException extends Exception {

	private static final long serialVersionUID = 1L;

	public URLMappingException(String message) {
		super(message);
	}

	public URLMappingException(String message, Throwable cause) {
		super(message, cause);
	}
}
