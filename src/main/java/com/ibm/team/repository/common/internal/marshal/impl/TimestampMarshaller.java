/*
 * Turns a Timestamp into the text millis:nanos and back, and writes that text to a stream in the
 * given charset.
 */
package com.ibm.team.repository.common.internal.marshal.impl;

import com.ibm.team.repository.common.internal.marshal.Marshaller;
import com.ibm.team.repository.common.internal.marshal.MarshallingException;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.sql.Timestamp;
import java.util.Map;

/**
 * Writes a {@link Timestamp} as its milliseconds and nanoseconds, so it reads back exactly.
 */
public class TimestampMarshaller implements Marshaller {

	public String marshalObjectToString(Object object) {
		Timestamp timestamp = (Timestamp) object;
		// getTime already counts the whole milliseconds held in the nanos, so the two parts
		// overlap: 1.500123456 s after the epoch gives 1500:500123456.
		return timestamp.getTime() + ":" + timestamp.getNanos(); //$NON-NLS-1$
	}

	public Object demarshalObjectFromString(String value) {
		int colon = value.indexOf(':');
		Timestamp timestamp = new Timestamp(Long.parseLong(value.substring(0, colon)));
		// setNanos must come after the constructor, which sets nanos from the milliseconds alone
		// (500000000 above), to restore the full nanosecond value.
		timestamp.setNanos(Integer.parseInt(value.substring(colon + 1)));
		return timestamp;
	}

	public void marshalObjectToOutputStream(Object object, OutputStream out, Charset charset) throws MarshallingException {
		try {
			out.write(marshalObjectToString(object).getBytes(charset));
		} catch (IOException e) {
			throw new MarshallingException(e.getMessage(), e);
		}
	}

	public void marshalObjectToOutputStream(Object object, OutputStream out, Charset charset, Map<String, String> requestingConfiguration)
			throws MarshallingException {
		marshalObjectToOutputStream(object, out, charset);
	}
}
