package com.ibm.team.repository.common.transport.internal.registry;

/**
 * An <b>optionalService</b> element: a service bound to the service while it is present.
 */
public interface IOptionalServiceElementDescriptor {

	String getInterfaceAttribute();
}
