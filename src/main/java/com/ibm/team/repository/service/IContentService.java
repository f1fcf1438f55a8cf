package com.ibm.team.repository.service;

import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.LineDelimiter;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.utils.HashCode;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stores content (blobs referenced by items) in the repository and reads it back. Stored content
 * stays unclaimed until an item that references it is saved.
 */
public interface IContentService {

	/**
	 * Stores the bytes of a stream as new content.
	 *
	 * @param contentType the MIME type of the content
	 * @param characterEncoding the character encoding of text content, or null
	 * @param lineDelimiter the line delimiter of text content
	 * @param content the bytes; read up to <code>length</code> bytes, or to its end when the length
	 *            is -1. The caller closes the stream.
	 * @param length the number of bytes, or -1 if unknown
	 * @param predecessor the content this one is a later version of, or null
	 * @param hash the digest of the bytes, or null to have it computed
	 * @return the descriptor of the stored content, to be set in the item that references it
	 */
	IContent storeContent3(String contentType, String characterEncoding, LineDelimiter lineDelimiter, InputStream content,
			long length, UUID predecessor, HashCode hash) throws TeamRepositoryException;

	/**
	 * Writes the bytes of stored content, as they were stored, to the output stream. The caller
	 * closes the stream.
	 */
	void retrieveContent(IContent content, OutputStream output) throws TeamRepositoryException;
}
