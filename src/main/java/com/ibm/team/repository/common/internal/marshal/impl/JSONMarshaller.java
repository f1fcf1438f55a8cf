package com.ibm.team.repository.common.internal.marshal.impl;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.internal.marshal.Marshaller;
import com.ibm.team.repository.common.internal.marshal.MarshallingException;
import com.ibm.team.repository.common.serialize.ISerializer2;
import com.ibm.team.repository.common.transport.HttpUtil.MediaType;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Writes EObjects, and lists of them, as the JSON of {@link ISerializer2}, with referenced items
 * written in place.
 */
public class JSONMarshaller implements Marshaller {

	public void marshalObjectToOutputStream(Object object, OutputStream out, Charset charset) throws MarshallingException {
		try {
			Writer writer = new OutputStreamWriter(out, charset);
			ISerializer2.FACTORY.newInstance(MediaType.JSON, null, false, null).serialize(object, writer);
			writer.flush();
		} catch (IOException e) {
			throw new MarshallingException(e);
		} catch (IllegalArgumentException e) {
			throw new MarshallingException(e);
		} catch (TeamRepositoryException e) {
			throw new MarshallingException(e);
		}
	}

	/**
	 * The model of this form has a single version, so every client gets the same text.
	 */
	public void marshalObjectToOutputStream(Object object, OutputStream out, Charset charset, Map<String, String> requestingConfiguration)
			throws MarshallingException {
		marshalObjectToOutputStream(object, out, charset);
	}
}
