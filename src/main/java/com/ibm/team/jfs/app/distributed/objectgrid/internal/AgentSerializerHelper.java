package com.ibm.team.jfs.app.distributed.objectgrid.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the serializer classes that may travel with agent results, by class name, so a
 * serializer named in a result can be found again.
 */
public class AgentSerializerHelper {

	private static final Map<String, Class<?>> SERIALIZERS = new ConcurrentHashMap<String, Class<?>>();

	private AgentSerializerHelper() {
	}

	/**
	 * Registers a serializer class. Registering the same class again has no further effect.
	 */
	public static void registerSerializer(Class<?> serializerClass) {
		SERIALIZERS.put(serializerClass.getName(), serializerClass);
	}
}
