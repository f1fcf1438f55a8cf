/*
 * Builds one marshaller per form when the eINSTANCE singleton is created and picks among them by
 * MarshallerType or by value class, so repeated calls return the same instance.
 */
package com.ibm.team.repository.common.internal.marshal;

import com.ibm.team.repository.common.internal.marshal.impl.EObjectMarshaller;
import com.ibm.team.repository.common.internal.marshal.impl.JSONMarshaller;
import com.ibm.team.repository.common.internal.marshal.impl.TimestampMarshaller;
import com.ibm.team.repository.common.internal.marshal.impl.UUIDMarshaller;

import java.sql.Timestamp;

/**
 * Gives the marshaller of each external form.
 */
public final class MarshalFactory {

	public static final MarshalFactory eINSTANCE = new MarshalFactory();

	private final Marshaller eObjectMarshaller = new EObjectMarshaller();

	private final Marshaller jsonMarshaller = new JSONMarshaller();

	private final Marshaller uuidMarshaller = new UUIDMarshaller();

	private final Marshaller timestampMarshaller = new TimestampMarshaller();

	private MarshalFactory() {
	}

	/**
	 * @return the marshaller writing the form
	 */
	public Marshaller getMarshaller(MarshallerType type) {
		switch (type) {
		case EOBJECT_LITERAL:
		// EOBJECT_LITERAL and MIGRATION_LITERAL fall through to the one shared EObject marshaller.
		case MIGRATION_LITERAL:
			return eObjectMarshaller;
		case UUID_LITERAL:
			return uuidMarshaller;
		case JSON_LITERAL:
			return jsonMarshaller;
		// Other constants throw here; a null type throws NullPointerException at the switch before
		// reaching this.
		default:
			throw new IllegalArgumentException("Unknown marshaller type " + type); //$NON-NLS-1$
		}
	}

	/**
	 * @return the marshaller of values of the class, which is {@link Timestamp}
	 */
	public Marshaller getMarshaller(Class<?> valueClass) {
		// Identity comparison matches Timestamp exactly, so a subclass of Timestamp gets no
		// marshaller and throws below.
		if (valueClass == Timestamp.class) {
			return timestampMarshaller;
		}
		throw new IllegalArgumentException("No marshaller for " + valueClass); //$NON-NLS-1$
	}
}
