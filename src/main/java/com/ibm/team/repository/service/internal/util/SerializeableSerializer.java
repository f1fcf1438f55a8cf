package com.ibm.team.repository.service.internal.util;

/**
 * Stores values of the repository services with Java serialization, resolving classes through
 * the given class loader; see {@link com.ibm.team.jfs.app.distributed.SerializeableSerializer}.
 */
public class SerializeableSerializer<T> extends com.ibm.team.jfs.app.distributed.SerializeableSerializer<T> {

	public SerializeableSerializer(ClassLoader classLoader) {
		super(classLoader);
	}
}
