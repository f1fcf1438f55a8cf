package com.ibm.team.repository.common.utils;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The digest of some content, compared by value.
 */
public final class HashCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private final byte[] bytes;

	public HashCode(byte[] bytes) {
		if (bytes == null) {
			throw new IllegalArgumentException("bytes must not be null"); //$NON-NLS-1$
		}
		this.bytes = bytes.clone();
	}

	public byte[] getBytes() {
		return bytes.clone();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof HashCode && Arrays.equals(bytes, ((HashCode) obj).bytes);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(bytes);
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			result.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return result.toString();
	}
}
