/*
 * Converts UUID keys to strings and back so a distributed map can store them, using each UUID's
 * string value as its serialized form.
 */
package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.jfs.app.distributed.DistributedOperationException;
import com.ibm.team.jfs.app.distributed.IDistributedMap;
import com.ibm.team.repository.common.UUID;

/**
 * Serializes UUID keys as their string values.
 */
public class UUIDKeySerializer implements IDistributedMap.Serializer<UUID, String> {

	public String serialize(UUID value) throws DistributedOperationException {
		// A null key yields null instead of failing on the dereference.
		return value == null ? null : value.getUuidValue();
	}

	public UUID deserialize(String serialized) throws DistributedOperationException {
		return UUID.valueOfNullable(serialized);
	}
}
