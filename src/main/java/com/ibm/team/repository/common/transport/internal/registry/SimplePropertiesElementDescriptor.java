/*
 * Holds property descriptors in a list that code fills through add and remove, instead of reading
 * them from a configuration element.
 */
package com.ibm.team.repository.common.transport.internal.registry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Properties held in a list, not read from a configuration element.
 */
public class SimplePropertiesElementDescriptor implements IPropertiesElementDescriptor {

	private final List<IPropertyElementDescriptor> properties = new CopyOnWriteArrayList<IPropertyElementDescriptor>();

	public void add(IPropertyElementDescriptor property) {
		properties.add(property);
	}

	public void remove(IPropertyElementDescriptor property) {
		properties.remove(property);
	}

	/**
	 * The list returned is the live copy-on-write list, so later adds and removes show up in it.
	 */
	public List<IPropertyElementDescriptor> getPropertyElementDescriptors() {
		return properties;
	}

	@Override
	public String toString() {
		return properties.toString();
	}
}
