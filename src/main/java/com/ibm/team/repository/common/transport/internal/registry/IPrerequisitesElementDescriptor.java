package com.ibm.team.repository.common.transport.internal.registry;

import java.util.List;

/**
 * A <b>prerequisites</b> element: required and optional services and configuration properties.
 */
public interface IPrerequisitesElementDescriptor {

	boolean addOptionalService(IOptionalServiceElementDescriptor optionalService);

	boolean addRequiredService(IRequiredServiceElementDescriptor requiredService);

	/**
	 * @return the configuration properties, or <code>null</code> when none are declared
	 */
	IConfigurationPropertiesElementDescriptor getConfigurationPropertiesElementDescriptor();

	List<IOptionalServiceElementDescriptor> getOptionalServiceElementDescriptors();

	/**
	 * @return the optional service of that interface, or <code>null</code>
	 */
	IOptionalServiceElementDescriptor getOptionalServiceElementDescriptors(String interfaceClassName);

	List<IRequiredServiceElementDescriptor> getRequiredServiceElementDescriptors();

	/**
	 * @return the required service of that interface, or <code>null</code>
	 */
	IRequiredServiceElementDescriptor getRequiredServiceElementDescriptors(String interfaceClassName);

	void removeOptionalServiceElementDescriptor(IOptionalServiceElementDescriptor optionalService);

	void removeRequiredServiceElementDescriptor(IRequiredServiceElementDescriptor requiredService);

	void setConfigurationPropertiesElementDescriptor(IConfigurationPropertiesElementDescriptor configurationPropertiesElementDescriptor);
}
