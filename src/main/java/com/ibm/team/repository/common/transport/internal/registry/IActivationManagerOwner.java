package com.ibm.team.repository.common.transport.internal.registry;

import org.eclipse.soda.sat.core.framework.interfaces.IBundleActivationManagerOwner;
import org.osgi.framework.BundleContext;

/**
 * Drives a service implementation through an activation manager.
 */
public interface IActivationManagerOwner extends IBundleActivationManagerOwner {

	/**
	 * Starts tracking the required and optional services in the given context.
	 */
	void start(BundleContext context) throws Exception;

	void stop();

	boolean isStarted();

	String getImplementationClassName();
}
