/*
 * Converts UUID values to and from the byte arrays a distributed map stores; the two methods
 * mirror each other, so a null value survives a round trip as an empty array.
 */
package com.ibm.team.repository.service.internal.util;

import com.ibm.team.jfs.app.distributed.DistributedOperationException;
import com.ibm.team.jfs.app.distributed.IDistributedMap;
import com.ibm.team.repository.common.UUID;

import java.nio.charset.StandardCharsets;

/**
 * Serializes UUID values as the UTF-8 bytes of their string values; <code>null</code> becomes no
 * bytes.
 */
public class UUIDValueSerializer implements IDistributedMap.Serializer<UUID, byte[]> {

	public byte[] serialize(UUID value) throws DistributedOperationException {
		if (value == null) {
			return new byte[0];
		}
		return value.getUuidValue().getBytes(StandardCharsets.UTF_8);
	}

	public UUID deserialize(byte[] serialized) throws DistributedOperationException {
		// A null array and an empty one both read as null, so no empty string is ever parsed.
		if (serialized == null || serialized.length == 0) {
			return null;
		}
		// Decodes with UTF-8, the same charset serialize encodes with.
		return UUID.valueOf(new String(serialized, StandardCharsets.UTF_8));
	}
}
