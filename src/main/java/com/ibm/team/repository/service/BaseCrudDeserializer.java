/*
 * Demarshals an HTTP request body into an object. Only XML or plain text media types are accepted;
 * the charset comes from the Content-Type header, with UTF-8 used when none is given.
 */
package com.ibm.team.repository.service;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.internal.marshal.impl.EObjectMarshaller;
import com.ibm.team.repository.common.transport.HttpUtil.MediaType;
import com.ibm.team.repository.common.transport.ServerHttpUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Reads request bodies in the XML form of the EObject marshaller.
 */
public class BaseCrudDeserializer implements ICrudDeserializer {

	/**
	 * The service whose requests this deserializer reads.
	 */
	private final ICrudService crudService;

	protected BaseCrudDeserializer(ICrudService crudService) {
		// A null service is rejected at construction.
		if (crudService == null) {
			throw new IllegalArgumentException("crudService must not be null"); //$NON-NLS-1$
		}
		this.crudService = crudService;
	}

	/**
	 * @throws IllegalArgumentException if the body is not XML
	 */
	public Object deserialize(HttpServletRequest request) throws IOException, TeamRepositoryException {
		String contentType = request.getContentType();
		// Only the media type before any parameters is compared, and it is lowercased first; for
		// example, "Application/XML; charset=ISO-8859-1" becomes "application/xml". A missing
		// header gives null, which matches neither type and is rejected.
		String mediaType = contentType == null ? null : contentType.split(";")[0].trim().toLowerCase(Locale.ENGLISH); //$NON-NLS-1$
		if (!MediaType.XML.toString().equals(mediaType) && !MediaType.TEXT.toString().equals(mediaType)) {
			throw new IllegalArgumentException(String.format("MimeType '%s' not supported", contentType)); //$NON-NLS-1$
		}
		String encoding = ServerHttpUtil.getContentEncoding(contentType);
		InputStream in = request.getInputStream();
		try {
			// Without a charset parameter, the body is read as UTF-8.
			return new EObjectMarshaller().demarshalInputStreamToObject(in, encoding == null ? EObjectMarshaller.UTF8_ENCODING : encoding);
		} finally {
			// Closes the stream even when demarshalling throws.
			in.close();
		}
	}
}
