package com.ibm.team.repository.common.transport.internal.registry;

import java.util.Dictionary;

import org.eclipse.core.runtime.CoreException;

/**
 * A <b>providedService</b> element: an interface the service provider's implementation is
 * registered under, with an optional URI alias, service properties and wrapper factory.
 */
public interface IProvidedServiceElementDescriptor {

	String getInterfaceAttribute();

	/**
	 * @return the alias of the service in request paths, or <code>null</code>
	 */
	String getUriAliasAttribute();

	/**
	 * @return the class name of the IServiceProviderWrapperFactory, or <code>null</code>
	 */
	String getWrapperFactoryAttribute();

	/**
	 * Creates the wrapper factory named by the wrapperFactory attribute.
	 */
	Object createWrapperFactory() throws CoreException;

	/**
	 * The service properties declared by nested <b>property</b> elements; <code>null</code> when none.
	 */
	Dictionary<String, String> getServiceProperties();
}
