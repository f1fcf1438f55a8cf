/*
 * Small stand-in for the Juno serialization framework (the project's own code, not the framework's):
 * the base of the serializers a resource answers with.
 */
package com.ibm.juno.core.serializer;

import com.ibm.juno.core.BeanContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Writes a value in one media type.
 */
public abstract class Serializer {

	private final String mediaType;

	protected Serializer(String mediaType) {
		this.mediaType = mediaType;
	}

	/**
	 * @return the media type this serializer writes, matched against the request's Accept header
	 */
	public String getMediaType() {
		return mediaType;
	}

	/**
	 * @param properties the resource's serializer properties by name, with the request's
	 *        <code>servletURI</code> and <code>rootURI</code>
	 */
	public abstract void serialize(Object o, Writer out, BeanContext beanContext, Map<String, String> properties) throws IOException, SerializeException;
}
