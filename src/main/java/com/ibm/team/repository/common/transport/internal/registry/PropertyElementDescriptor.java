/*
 * Holds the name and value attributes of a property element;
 * ProvidedServiceElementDescriptor.getServiceProperties turns a list of these into the service
 * properties dictionary.
 */
package com.ibm.team.repository.common.transport.internal.registry;

import com.ibm.team.repository.common.transport.AbstractElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * A <b>property</b> element with <b>name</b> and <b>value</b> attributes.
 */
class PropertyElementDescriptor extends AbstractElementDescriptor implements IPropertyElementDescriptor {

	private String nameAttribute;
	private String valueAttribute;

	PropertyElementDescriptor(IConfigurationElement configurationElement) {
		super(configurationElement, "property"); //$NON-NLS-1$
	}

	@Override
	protected void checkElement() {
		super.checkElement();
		// Only the name is required: it becomes a key in the Hashtable built by
		// getServiceProperties, where a null key would throw.
		checkAttributeIsSet(getNameAttribute(), "name"); //$NON-NLS-1$
	}

	public String getNameAttribute() {
		return nameAttribute;
	}

	public String getValueAttribute() {
		return valueAttribute;
	}

	@Override
	protected void initialize() {
		super.initialize();
		nameAttribute = getAttribute("name"); //$NON-NLS-1$
		valueAttribute = getAttribute("value", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	protected void printOn(StringBuffer buffer) {
		super.printOn(buffer);
		// Both attributes are printed, although only the name is checked.
		printOn(buffer, "name", nameAttribute); //$NON-NLS-1$
		printOn(buffer, "value", valueAttribute); //$NON-NLS-1$
	}
}
