package com.ibm.team.repository.common;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * A 128-bit random identifier. Its string form is an underscore followed by the 22 characters of
 * the URL-safe base64 encoding of the 16 bytes, e.g. <code>_YNh4MOlsEdq4xpiOKg5hvA</code>.
 */
public final class UUID implements Serializable, Comparable<UUID> {

	private static final long serialVersionUID = 1L;

	private static final char PREFIX = '_';
	private static final int ENCODED_LENGTH = 22;
	private static final SecureRandom RANDOM = new SecureRandom();

	private final long high;
	private final long low;
	private final String value;

	private UUID(long high, long low) {
		this.high = high;
		this.low = low;
		byte[] bytes = ByteBuffer.allocate(16).putLong(high).putLong(low).array();
		this.value = PREFIX + Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
	}

	/**
	 * Creates a new random id.
	 */
	public static UUID generate() {
		byte[] bytes = new byte[16];
		RANDOM.nextBytes(bytes);
		ByteBuffer buffer = ByteBuffer.wrap(bytes);
		return new UUID(buffer.getLong(), buffer.getLong());
	}

	/**
	 * Parses the string form returned by {@link #getUuidValue()}.
	 * 
	 * @throws IllegalArgumentException if the string is null or not a valid id
	 */
	public static UUID valueOf(String uuidValue) {
		if (uuidValue == null || uuidValue.length() != ENCODED_LENGTH + 1 || uuidValue.charAt(0) != PREFIX) {
			throw new IllegalArgumentException("Not a valid UUID: " + uuidValue); //$NON-NLS-1$
		}
		byte[] bytes;
		try {
			bytes = Base64.getUrlDecoder().decode(uuidValue.substring(1));
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException("Not a valid UUID: " + uuidValue, e); //$NON-NLS-1$
		}
		ByteBuffer buffer = ByteBuffer.wrap(bytes);
		UUID result = new UUID(buffer.getLong(), buffer.getLong());
		// 22 characters hold 132 bits; the spare low bits of the last one must be zero
		if (!result.value.equals(uuidValue)) {
			throw new IllegalArgumentException("Not a valid UUID: " + uuidValue); //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * Like {@link #valueOf(String)}, but returns null for a null string.
	 */
	public static UUID valueOfNullable(String uuidValue) {
		return uuidValue == null ? null : valueOf(uuidValue);
	}

	/**
	 * @return the stable string form of this id
	 */
	public String getUuidValue() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof UUID)) {
			return false;
		}
		UUID other = (UUID) obj;
		return high == other.high && low == other.low;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(high) * 31 + Long.hashCode(low);
	}

	public int compareTo(UUID other) {
		return value.compareTo(other.value);
	}

	@Override
	public String toString() {
		return value;
	}
}
