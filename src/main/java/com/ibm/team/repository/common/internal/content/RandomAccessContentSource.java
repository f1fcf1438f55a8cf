package com.ibm.team.repository.common.internal.content;

import java.io.IOException;

/**
 * The bytes of a piece of content held where any part of them can be read again, in memory or in
 * a file.
 */
public interface RandomAccessContentSource {

	/**
	 * @return the number of bytes of the content
	 */
	long getLength();

	/**
	 * Reads up to <code>length</code> bytes starting at <code>position</code> of the content.
	 *
	 * @return the number of bytes read, or -1 when <code>position</code> is at or past the end
	 */
	int read(long position, byte[] buffer, int offset, int length) throws IOException;

	/**
	 * Releases what holds the bytes; the source can not be read afterwards.
	 */
	void dispose();
}
