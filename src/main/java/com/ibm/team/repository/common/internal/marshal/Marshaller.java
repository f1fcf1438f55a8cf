package com.ibm.team.repository.common.internal.marshal;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Writes objects in one external form.
 */
public interface Marshaller {

	/**
	 * Reads an object from a document in UTF-8; forms that read no documents refuse.
	 */
	default Object demarshalInputStreamToObject(InputStream in) throws MarshallingException {
		throw new MarshallingException(getClass().getName() + " reads no documents"); //$NON-NLS-1$
	}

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
