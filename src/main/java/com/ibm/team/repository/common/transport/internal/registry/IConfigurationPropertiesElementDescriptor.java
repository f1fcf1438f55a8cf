package com.ibm.team.repository.common.transport.internal.registry;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.service.IConfigurationPropertyValidator;

import java.util.List;

/**
 * A <b>configurationProperties</b> element: the configuration properties of a service and an
 * optional validator class that checks their values.
 */
public interface IConfigurationPropertiesElementDescriptor {

	/**
	 * The property descriptors; the list may be changed.
	 */
	List<IConfigurationPropertyElementDescriptor> getConfigurationPropertyElementDescriptors();

	/**
	 * @return the validator class name, or <code>null</code>
	 */
	String getValidatorClassAttribute();

	/**
	 * Creates a new instance of the validator class.
	 */
	IConfigurationPropertyValidator createValidatorInstance() throws TeamServiceRegistryException;
}
