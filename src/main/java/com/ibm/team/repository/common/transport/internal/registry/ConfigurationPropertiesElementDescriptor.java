/*
 * Describes a configurationProperties extension element. Initialization reads the validatorClass
 * attribute and creates the property list, which each matching child element then adds a
 * descriptor to. The validator is instantiated only on request, and its type is checked then.
 */
package com.ibm.team.repository.common.transport.internal.registry;

import com.ibm.team.repository.common.transport.AbstractElementDescriptor;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.service.IConfigurationPropertyValidator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * A <b>configurationProperties</b> element holding <b>configurationProperty</b> children.
 */
public class ConfigurationPropertiesElementDescriptor extends AbstractElementDescriptor implements IConfigurationPropertiesElementDescriptor {

	private String validatorClassAttribute;
	/**
	 * Null until initialize creates it, so processChild and the getter depend on initialize having
	 * run first.
	 */
	private List<IConfigurationPropertyElementDescriptor> properties;

	public ConfigurationPropertiesElementDescriptor(IConfigurationElement configurationElement) {
		super(configurationElement, "configurationProperties"); //$NON-NLS-1$
	}

	public IConfigurationPropertyValidator createValidatorInstance() throws TeamServiceRegistryException {
		try {
			Object validator = createInstance("validatorClass"); //$NON-NLS-1$
			// A created object that is not a validator, null included, is turned into a registry
			// exception naming the configured class.
			if (!(validator instanceof IConfigurationPropertyValidator)) {
				throw new TeamServiceRegistryException("The validator class " + validatorClassAttribute + " does not implement " //$NON-NLS-1$ //$NON-NLS-2$
						+ IConfigurationPropertyValidator.class.getName());
			}
			return (IConfigurationPropertyValidator) validator;
		} catch (CoreException e) {
			// A CoreException from instantiation is rewrapped with its status message, so callers
			// only ever see TeamServiceRegistryException.
			throw new TeamServiceRegistryException(e.getStatus().getMessage(), e);
		}
	}

	public List<IConfigurationPropertyElementDescriptor> getConfigurationPropertyElementDescriptors() {
		// Returns the field itself rather than a copy, so changes made by callers show up here.
		return properties;
	}

	public String getValidatorClassAttribute() {
		return validatorClassAttribute;
	}

	@Override
	protected void initialize() {
		super.initialize();
		validatorClassAttribute = getAttribute("validatorClass"); //$NON-NLS-1$
		// The synchronized wrapper guards single calls only; iterating the list still needs a lock
		// on the list itself.
		properties = java.util.Collections.synchronizedList(new ArrayList<IConfigurationPropertyElementDescriptor>());
	}

	@Override
	protected void printOn(StringBuffer buffer) {
		super.printOn(buffer);
		printOn(buffer, "validatorClass", validatorClassAttribute); //$NON-NLS-1$
		printOn(buffer, "configurationProperties", properties); //$NON-NLS-1$
	}

	@Override
	protected void processChild(IConfigurationElement child) {
		// Names are compared ignoring case, so ConfigurationProperty also matches; any other child
		// goes to the superclass.
		if (child.getName().equalsIgnoreCase("configurationProperty")) { //$NON-NLS-1$
			properties.add(new ConfigurationPropertyElementDescriptor(child));
		} else {
			super.processChild(child);
		}
	}
}
