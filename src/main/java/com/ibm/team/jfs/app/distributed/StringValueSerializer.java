package com.ibm.team.jfs.app.distributed;

import java.nio.charset.StandardCharsets;

/**
 * Stores a String as a marker byte followed by its UTF-8 bytes. Null is stored as an empty array,
 * so it stays apart from the empty string.
 */
public class StringValueSerializer implements IDistributedMap.Serializer<String, byte[]> {

	private static final byte MARKER = 1;

	public byte[] serialize(String value) throws DistributedOperationException {
		if (value == null) {
			return new byte[0];
		}
		byte[] text = value.getBytes(StandardCharsets.UTF_8);
		byte[] bytes = new byte[text.length + 1];
		bytes[0] = MARKER;
		System.arraycopy(text, 0, bytes, 1, text.length);
		return bytes;
	}

	public String deserialize(byte[] bytes) throws DistributedOperationException {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		if (bytes[0] != MARKER) {
			throw new DistributedOperationException("Not a serialized string"); //$NON-NLS-1$
		}
		return new String(bytes, 1, bytes.length - 1, StandardCharsets.UTF_8);
	}
}
