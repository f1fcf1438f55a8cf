/*
 * Small stand-in for the Juno serialization framework (the project's own code, not the framework's):
 * the base of the content encodings a resource answers with.
 */
package com.ibm.juno.core.encoders;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes a response body in one content coding.
 */
public abstract class Encoder {

	/**
	 * @return the coding's name, matched against the request's Accept-Encoding header
	 */
	public abstract String getCoding();

	public abstract OutputStream getOutputStream(OutputStream out) throws IOException;
}
