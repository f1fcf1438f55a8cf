/*
 * Turns task keys into strings for a distributed map and back again. The length prefix marks where
 * the component id ends, so dots or colons inside either id do not shift the split.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.jfs.app.distributed.DistributedOperationException;
import com.ibm.team.jfs.app.distributed.IDistributedMap;

/**
 * Stores a {@link ComponentTaskPair} key as "&lt;length of component id&gt;:&lt;component
 * id&gt;&lt;task id&gt;", which reads back unambiguously whatever characters the ids contain.
 */
public class ComponentTaskPairKeySerializer implements IDistributedMap.Serializer<ComponentTaskPair, String> {

	public String serialize(ComponentTaskPair value) throws DistributedOperationException {
		String componentId = value.getComponentId();
		// For example, ("a.b", "c") becomes "3:a.bc".
		return new StringBuilder().append(componentId.length()).append(':').append(componentId).append(value.getTaskId()).toString();
	}

	public ComponentTaskPair deserialize(String serialized) throws DistributedOperationException {
		// Tracing "3:a.bc": the colon is at 1, length is 3 and end is 5, which gives component
		// "a.b" and task "c".
		int colon = serialized.indexOf(':');
		try {
			int length = Integer.parseInt(serialized.substring(0, colon));
			int end = colon + 1 + length;
			return new ComponentTaskPair(serialized.substring(colon + 1, end), serialized.substring(end));
		} catch (RuntimeException e) {
			throw new DistributedOperationException("Not a serialized task key: " + serialized, e); //$NON-NLS-1$
		}
	}
}
