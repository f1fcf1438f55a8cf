package com.ibm.team.repository.common.serialize;

import com.ibm.team.repository.common.IVirtual;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.transport.HttpUtil.MediaType;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * Writes items and virtuals (EObjects) and lists of them as JSON or XML. In JSON an object is
 * written with its type and every stored property that is set:
 * 
 * <pre>
 * {"type":"nsURI#Class", "name":value, ...}
 * </pre>
 * 
 * A contained object is written in place; a referenced item is written as {"uri":...} when a URI
 * serializer is given, otherwise in place.
 */
public interface ISerializer2 {

	Factory FACTORY = new Factory();

	/**
	 * Writes an item, a virtual or a list of them.
	 */
	void serialize(Object object, Writer writer) throws IOException, TeamRepositoryException;

	/**
	 * Writes a list of virtuals.
	 */
	void serializeVirtuals(List<IVirtual> virtuals, Writer writer) throws IOException, TeamRepositoryException;

	/**
	 * Creates serializers.
	 */
	final class Factory {

		Factory() {
		}

		/**
		 * @param mediaType JSON (also for TEXT_PLAIN and ANY) or XML (also for TEXT)
		 * @param repoUri the URI of the repository, or null
		 * @param prettyPrint whether JSON is indented
		 * @param uriSerializer gives the URIs of referenced items, or null to write them in place
		 */
		public ISerializer2 newInstance(MediaType mediaType, String repoUri, boolean prettyPrint, IURISerializer uriSerializer) {
			switch (mediaType) {
			case JSON:
			case TEXT_PLAIN:
			case ANY:
				return new JSONSerializer(repoUri, prettyPrint, uriSerializer);
			case XML:
			case TEXT:
				return new XMLSerializer();
			default:
				throw new IllegalArgumentException(String.format("MimeType '%s' not supported", mediaType)); //$NON-NLS-1$
			}
		}
	}
}
