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
	 * The string form of a {@link com.ibm.team.repository.common.UUID}.
	 */
	UUID_LITERAL,

	/**
	 * The form of the objects an import keeps for later: the XML form.
	 */
	MIGRATION_LITERAL,

	/**
	 * JSON.
	 */
	JSON_LITERAL
}
