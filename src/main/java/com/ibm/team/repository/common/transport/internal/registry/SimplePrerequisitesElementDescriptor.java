/*
 * Holds the prerequisites of a service that is set up in code rather than read from a
 * configuration element. Required and optional services are kept in separate lists that callers
 * can add to, search and remove from. The configuration properties descriptor is a single settable
 * reference.
 */
package com.ibm.team.repository.common.transport.internal.registry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Prerequisites held in lists, not read from a configuration element.
 */
public class SimplePrerequisitesElementDescriptor implements IPrerequisitesElementDescriptor {

	/**
	 * The copy-on-write lists let the lookups below iterate without a lock while other threads add
	 * or remove entries; an iteration sees the list as it was when the iteration began.
	 */
	private final List<IRequiredServiceElementDescriptor> requiredServices = new CopyOnWriteArrayList<IRequiredServiceElementDescriptor>();
	private final List<IOptionalServiceElementDescriptor> optionalServices = new CopyOnWriteArrayList<IOptionalServiceElementDescriptor>();
	/**
	 * Stays null until setConfigurationPropertiesElementDescriptor is called.
	 */
	private IConfigurationPropertiesElementDescriptor configurationProperties;

	public boolean addOptionalService(IOptionalServiceElementDescriptor optionalService) {
		return optionalServices.add(optionalService);
	}

	public boolean addRequiredService(IRequiredServiceElementDescriptor requiredService) {
		return requiredServices.add(requiredService);
	}

	public IConfigurationPropertiesElementDescriptor getConfigurationPropertiesElementDescriptor() {
		return configurationProperties;
	}

	/**
	 * Returns the live list rather than a copy, so a caller sees later additions and removals.
	 */
	public List<IOptionalServiceElementDescriptor> getOptionalServiceElementDescriptors() {
		return optionalServices;
	}

	/**
	 * Compares by exact interface name and returns the first match in insertion order, or null
	 * when no entry matches.
	 */
	public IOptionalServiceElementDescriptor getOptionalServiceElementDescriptors(String interfaceClassName) {
		for (IOptionalServiceElementDescriptor descriptor : optionalServices) {
			if (descriptor.getInterfaceAttribute().equals(interfaceClassName)) {
				return descriptor;
			}
		}
		return null;
	}

	public List<IRequiredServiceElementDescriptor> getRequiredServiceElementDescriptors() {
		return requiredServices;
	}

	/**
	 * addRequiredPrerequisiteService relies on this lookup to skip names that are already present;
	 * a null result means the name may be added.
	 */
	public IRequiredServiceElementDescriptor getRequiredServiceElementDescriptors(String interfaceClassName) {
		for (IRequiredServiceElementDescriptor descriptor : requiredServices) {
			if (descriptor.getInterfaceAttribute().equals(interfaceClassName)) {
				return descriptor;
			}
		}
		return null;
	}

	public void removeOptionalServiceElementDescriptor(IOptionalServiceElementDescriptor optionalService) {
		optionalServices.remove(optionalService);
	}

	public void removeRequiredServiceElementDescriptor(IRequiredServiceElementDescriptor requiredService) {
		requiredServices.remove(requiredService);
	}

	public void setConfigurationPropertiesElementDescriptor(IConfigurationPropertiesElementDescriptor configurationPropertiesElementDescriptor) {
		configurationProperties = configurationPropertiesElementDescriptor;
	}

	@Override
	public String toString() {
		return "required=" + requiredServices + ", optional=" + optionalServices + ", configurationProperties=" + configurationProperties; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
