package com.ibm.team.repository.common.transport.internal.registry;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A set of configuration property changes that is applied at once: the new values become the
 * configured values and, if asked for, the active services get their new properties.
 */
public class ServiceConfigurationUpdate {

	private static class Update {
		final IAbstractServiceElementDescriptor service;
		final IConfigurationPropertyElementDescriptor property;
		final String value;

		Update(IAbstractServiceElementDescriptor service, IConfigurationPropertyElementDescriptor property, String value) {
			this.service = service;
			this.property = property;
			this.value = value;
		}
	}

	private final ConfigurationManager manager;
	private final boolean updateServices;
	private final List<Update> updates = new ArrayList<Update>();

	/**
	 * @param updateServices whether {@link #apply()} hands the new properties to active services
	 */
	public ServiceConfigurationUpdate(ConfigurationManager manager, boolean updateServices) {
		this.manager = manager;
		this.updateServices = updateServices;
	}

	/**
	 * Records a new value of a property of a service; <code>null</code> returns it to its default.
	 */
	public synchronized void addUpdate(IAbstractServiceElementDescriptor service, IConfigurationPropertyElementDescriptor property, String value) {
		updates.add(new Update(service, property, value));
	}

	/**
	 * Makes the recorded values the configured ones (sensitive values are stored encoded) and
	 * then updates the active services concerned.
	 */
	public synchronized void apply() throws TeamServiceRegistryException {
		Set<IAbstractServiceElementDescriptor> services = new LinkedHashSet<IAbstractServiceElementDescriptor>();
		for (Update update : updates) {
			String name = update.property.getNameAttribute();
			String key = update.service.getComponentIdAttribute() + '.' + name;
			String value = update.value;
			if (value != null && update.property.getAccessPolicy() == IConfigurationPropertyElementDescriptor.AccessPolicy.SENSITIVE
					&& !ServiceConfiguration.isEncoded(value)) {
				value = ServiceConfiguration.encodeValue(name, value);
			}
			manager.setOverrideString(key, value);
			services.add(update.service);
		}
		updates.clear();
		if (!updateServices) {
			return;
		}
		for (IAbstractServiceElementDescriptor service : services) {
			AbstractActivationManagerOwner<?> owner = AbstractActivationManagerOwner.findOwner(service);
			if (owner != null) {
				owner.updateConfiguration();
			}
		}
	}
}
