package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.LineDelimiter;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.utils.HashCode;

/**
 * Describes a stored blob referenced by an item.
 */
public interface Content extends Helper, IContent {

	void setContentId(UUID value);

	/**
	 * @return the MIME type of the content
	 */
	String getContentType();

	void setContentType(String value);

	String getCharacterEncoding();

	void setCharacterEncoding(String value);

	/**
	 * @return the number of bytes of the content as it was given to the repository
	 */
	long getContentLength();

	void setContentLength(long value);

	LineDelimiter getLineDelimiter();

	void setLineDelimiter(LineDelimiter value);

	/**
	 * @return the id of the content this one is a later version of, or null
	 */
	UUID getDeltaPredecessor();

	void setDeltaPredecessor(UUID value);

	/**
	 * @return the digest of the bytes as they were given to the repository
	 */
	HashCode getRawHashCode();

	void setRawHashCode(HashCode value);
}
