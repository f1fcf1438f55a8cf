/*
 * Describes a requiredService configuration element by its interface attribute. initialize reads
 * the attribute into a field, checkElement rejects the element while that field is unset, and
 * printOn adds it to the element's text. Each override runs the superclass step first.
 */
package com.ibm.team.repository.common.transport.internal.registry;

import com.ibm.team.repository.common.transport.AbstractElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * A <b>requiredService</b> element naming a service interface.
 */
class RequiredServiceElementDescriptor extends AbstractElementDescriptor implements IRequiredServiceElementDescriptor {

	private String interfaceAttribute;

	RequiredServiceElementDescriptor(IConfigurationElement configurationElement) {
		super(configurationElement, "requiredService"); //$NON-NLS-1$
	}

	@Override
	protected void checkElement() {
		super.checkElement();
		checkAttributeIsSet(getInterfaceAttribute(), "interface"); //$NON-NLS-1$
	}

	public String getInterfaceAttribute() {
		return interfaceAttribute;
	}

	@Override
	protected void initialize() {
		super.initialize();
		interfaceAttribute = getAttribute("interface"); //$NON-NLS-1$
	}

	@Override
	protected void printOn(StringBuffer buffer) {
		super.printOn(buffer);
		printOn(buffer, "interface", getInterfaceAttribute()); //$NON-NLS-1$
	}
}
