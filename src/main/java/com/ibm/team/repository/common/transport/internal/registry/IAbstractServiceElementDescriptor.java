package com.ibm.team.repository.common.transport.internal.registry;

import org.osgi.framework.BundleContext;

/**
 * The parts common to the descriptions of services the registry activates: an implementation
 * class of a component, created by the contributing bundle, and its prerequisites.
 */
public interface IAbstractServiceElementDescriptor {

	String getComponentIdAttribute();

	String getImplementationClassAttribute();

	Class<?> getImplementationClass() throws ClassNotFoundException;

	/**
	 * @return the prerequisites, or <code>null</code> when none are declared
	 */
	IPrerequisitesElementDescriptor getPrerequisitesElementDescriptor();

	String getBundleSymbolicName();

	BundleContext getBundleContext();

	Class loadClass(String className) throws ClassNotFoundException;
}
