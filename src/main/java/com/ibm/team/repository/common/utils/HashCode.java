package com.ibm.team.repository.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The 64-bit digest of some content, compared by value. The value is the first eight bytes of the
 * SHA-256 digest of the content's bytes.
 */
public final class HashCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long value;

	public HashCode(long value) {
		this.value = value;
	}

	/**
	 * Reads the stream to its end and returns the digest of the bytes read. The stream is not
	 * closed.
	 */
	public static HashCode createHashCode(InputStream stream) throws IOException {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("SHA-256"); //$NON-NLS-1$
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		byte[] buffer = new byte[8192];
		int count;
		while ((count = stream.read(buffer)) != -1) {
			digest.update(buffer, 0, count);
		}
		return new HashCode(ByteBuffer.wrap(digest.digest()).getLong());
	}

	/**
	 * @return the value kept in the database for this digest
	 */
	public long getValue() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof HashCode && value == ((HashCode) obj).value;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(value);
	}

	@Override
	public String toString() {
		return Long.toHexString(value);
	}
}
