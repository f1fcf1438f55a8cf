package com.ibm.team.repository.common.transport.internal.registry;

/**
 * A <b>requiredService</b> element: a service that must be present for the service to be active.
 */
public interface IRequiredServiceElementDescriptor {

	String getInterfaceAttribute();
}
