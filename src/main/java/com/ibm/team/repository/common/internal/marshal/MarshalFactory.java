package com.ibm.team.repository.common.internal.marshal;

import com.ibm.team.repository.common.internal.marshal.impl.EObjectMarshaller;
import com.ibm.team.repository.common.internal.marshal.impl.JSONMarshaller;

/**
 * Gives the marshaller of each external form.
 */
public final class MarshalFactory {

	public static final MarshalFactory eINSTANCE = new MarshalFactory();

	private final Marshaller eObjectMarshaller = new EObjectMarshaller();

	private final Marshaller jsonMarshaller = new JSONMarshaller();

	private MarshalFactory() {
	}

	/**
	 * @return the marshaller writing the form
	 */
	public Marshaller getMarshaller(MarshallerType type) {
		switch (type) {
		case EOBJECT_LITERAL:
			return eObjectMarshaller;
		case JSON_LITERAL:
			return jsonMarshaller;
		default:
			throw new IllegalArgumentException("Unknown marshaller type " + type); //$NON-NLS-1$
		}
	}
}
