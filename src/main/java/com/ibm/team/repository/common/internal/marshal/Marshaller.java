package com.ibm.team.repository.common.internal.marshal;

import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Writes objects in one external form.
 */
public interface Marshaller {

	/**
	 * Writes the object to the stream in the charset.
	 */
	void marshalObjectToOutputStream(Object object, OutputStream out, Charset charset) throws MarshallingException;

	/**
	 * Writes the object to the stream in the charset, for a client whose components are at the
	 * given versions.
	 *
	 * @param requestingConfiguration the versions of the client's components, by component tag
	 */
	void marshalObjectToOutputStream(Object object, OutputStream out, Charset charset, Map<String, String> requestingConfiguration)
			throws MarshallingException;
}
