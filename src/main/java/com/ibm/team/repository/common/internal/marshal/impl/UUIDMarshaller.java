/*
 * Writes a UUID as the text of getUuidValue in the given charset, and reads it back with
 * UUID.valueOf.
 */
package com.ibm.team.repository.common.internal.marshal.impl;

import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.marshal.Marshaller;
import com.ibm.team.repository.common.internal.marshal.MarshallingException;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Writes a {@link UUID} as its string form.
 */
public class UUIDMarshaller implements Marshaller {

	public String marshalObjectToString(Object object) {
		// The object must be a UUID; anything else fails with a ClassCastException.
		return ((UUID) object).getUuidValue();
	}

	public Object demarshalObjectFromString(String value) {
		return UUID.valueOf(value);
	}

	public void marshalObjectToOutputStream(Object object, OutputStream out, Charset charset) throws MarshallingException {
		try {
			// The stream is neither flushed nor closed here; an IOException is rewrapped with its
			// message.
			out.write(marshalObjectToString(object).getBytes(charset));
		} catch (IOException e) {
			throw new MarshallingException(e.getMessage(), e);
		}
	}

	public void marshalObjectToOutputStream(Object object, OutputStream out, Charset charset, Map<String, String> requestingConfiguration)
			throws MarshallingException {
		// The requesting configuration is ignored, so every caller gets the same text.
		marshalObjectToOutputStream(object, out, charset);
	}
}
