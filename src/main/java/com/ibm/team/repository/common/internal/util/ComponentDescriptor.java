package com.ibm.team.repository.common.internal.util;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * A declared component: a <b>component</b> element of the extension point
 * <code>com.ibm.team.repository.common.components</code>.
 */
public class ComponentDescriptor {

	private final ModelElementDescriptor modelElementDescriptor;

	ComponentDescriptor(IConfigurationElement component) {
		this.modelElementDescriptor = new ModelElementDescriptor(component);
	}

	/**
	 * @return the model changes the component declares for its current model version
	 */
	public ModelElementDescriptor getModelElementDescriptor() {
		return modelElementDescriptor;
	}
}
