package com.ibm.team.repository.common.transport.internal.registry;

import java.util.List;

/**
 * A <b>properties</b> element: a list of name-value <b>property</b> elements.
 */
public interface IPropertiesElementDescriptor {

	void add(IPropertyElementDescriptor property);

	void remove(IPropertyElementDescriptor property);

	List<IPropertyElementDescriptor> getPropertyElementDescriptors();
}
