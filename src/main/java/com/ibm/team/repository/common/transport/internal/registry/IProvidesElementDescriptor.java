package com.ibm.team.repository.common.transport.internal.registry;

import java.util.List;

/**
 * A <b>provides</b> element: the services a service provider provides.
 */
public interface IProvidesElementDescriptor {

	List<IProvidedServiceElementDescriptor> getProvidedServiceElementDescriptors();
}
