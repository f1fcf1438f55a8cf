package com.ibm.team.jfs.app.distributed;

import java.nio.ByteBuffer;

/**
 * Stores a Long as 8 big-endian bytes. Null is stored as an empty array.
 */
public class LongValueSerializer implements IDistributedMap.Serializer<Long, byte[]> {

	public byte[] serialize(Long value) throws DistributedOperationException {
		if (value == null) {
			return new byte[0];
		}
		return ByteBuffer.allocate(Long.BYTES).putLong(value.longValue()).array();
	}

	public Long deserialize(byte[] bytes) throws DistributedOperationException {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		if (bytes.length != Long.BYTES) {
			throw new DistributedOperationException("A long value takes " + Long.BYTES + " bytes, not " + bytes.length); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return Long.valueOf(ByteBuffer.wrap(bytes).getLong());
	}
}
