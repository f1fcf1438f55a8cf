/*
 * Describes a providedService element: initialize reads its interface, uriAlias and wrapperFactory
 * attributes, checkElement requires the interface, and a properties child is kept so the service
 * properties can be built when asked for. createWrapperFactory instantiates the class named by
 * wrapperFactory; OsgiServicesManager caches that object per descriptor until the provider is
 * stopped.
 */
package com.ibm.team.repository.common.transport.internal.registry;

import com.ibm.team.repository.common.transport.AbstractElementDescriptor;

import java.util.Dictionary;
import java.util.Hashtable;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * A <b>providedService</b> element; an optional <b>properties</b> child gives the service
 * properties it is registered with.
 */
public class ProvidedServiceElementDescriptor extends AbstractElementDescriptor implements IProvidedServiceElementDescriptor {

	private String interfaceAttribute;
	private String uriAliasAttribute;
	private String wrapperFactoryAttribute;
	private IPropertiesElementDescriptor propertiesElementDescriptor;

	public ProvidedServiceElementDescriptor(IConfigurationElement configurationElement) {
		super(configurationElement, "providedService"); //$NON-NLS-1$
	}

	@Override
	protected void checkElement() {
		super.checkElement();
		checkAttributeIsSet(getInterfaceAttribute(), "interface"); //$NON-NLS-1$
	}

	/**
	 * Creates a new object on each call, which is why OsgiServicesManager keeps the result in its
	 * wrapperFactories map.
	 */
	public Object createWrapperFactory() throws CoreException {
		return createInstance("wrapperFactory"); //$NON-NLS-1$
	}

	public String getInterfaceAttribute() {
		return interfaceAttribute;
	}

	public Dictionary<String, String> getServiceProperties() {
		// Null only when no properties child was processed; a properties child with no property
		// entries gives an empty dictionary instead.
		if (propertiesElementDescriptor == null) {
			return null;
		}
		// A fresh Hashtable on every call, so a caller's changes do not affect this descriptor;
		// with duplicate names the last one wins, e.g. name "a" with value "1" and then "2" yields
		// a=2.
		Dictionary<String, String> properties = new Hashtable<String, String>();
		for (IPropertyElementDescriptor property : propertiesElementDescriptor.getPropertyElementDescriptors()) {
			properties.put(property.getNameAttribute(), property.getValueAttribute());
		}
		return properties;
	}

	public String getUriAliasAttribute() {
		return uriAliasAttribute;
	}

	public String getWrapperFactoryAttribute() {
		return wrapperFactoryAttribute;
	}

	@Override
	protected void initialize() {
		super.initialize();
		interfaceAttribute = getAttribute("interface"); //$NON-NLS-1$
		uriAliasAttribute = getAttribute("uriAlias"); //$NON-NLS-1$
		wrapperFactoryAttribute = getAttribute("wrapperFactory"); //$NON-NLS-1$
	}

	@Override
	protected void printOn(StringBuffer buffer) {
		super.printOn(buffer);
		printOn(buffer, "interface", interfaceAttribute); //$NON-NLS-1$
		printOn(buffer, "uriAlias", uriAliasAttribute); //$NON-NLS-1$
		printOn(buffer, "wrapperFactory", wrapperFactoryAttribute); //$NON-NLS-1$
	}

	@Override
	protected void processChild(IConfigurationElement child) {
		if (child.getName().equalsIgnoreCase("properties")) { //$NON-NLS-1$
			// A second properties child replaces the first, so only the last one processed counts.
			propertiesElementDescriptor = new PropertiesElementDescriptor(child);
		} else {
			super.processChild(child);
		}
	}
}
