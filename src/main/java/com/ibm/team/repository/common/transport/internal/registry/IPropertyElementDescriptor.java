package com.ibm.team.repository.common.transport.internal.registry;

/**
 * A <b>property</b> element: a name and a value.
 */
public interface IPropertyElementDescriptor {

	String getNameAttribute();

	String getValueAttribute();
}
