package com.ibm.team.repository.common.internal.marshal;

/**
 * The external forms objects can be marshalled to.
 */
public enum MarshallerType {

	/**
	 * The XML form of {@link com.ibm.team.repository.common.internal.marshal.impl.EObjectMarshaller}.
	 */
	EOBJECT_LITERAL,

	/**
	 * JSON.
	 */
	JSON_LITERAL
}
