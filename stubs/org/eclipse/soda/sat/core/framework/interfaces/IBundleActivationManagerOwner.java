// A small stand-in for the SAT activation toolkit: only what this project uses.
package org.eclipse.soda.sat.core.framework.interfaces;

/**
 * The party an {@link IBundleActivationManager} activates: it names the services it imports and
 * is told when the required ones are all present, when one goes, and when optional ones come and go.
 */
public interface IBundleActivationManagerOwner {

	/**
	 * Names of the services that must all be registered for the owner to be active.
	 */
	String[] getImportedServiceNames();

	/**
	 * Names of the services the owner uses when they are registered.
	 */
	String[] getOptionalImportedServiceNames();

	/**
	 * Called when all required imported services are registered.
	 */
	void activate();

	/**
	 * Called before a required imported service goes away, and when the manager stops.
	 */
	void deactivate();

	/**
	 * Called while active when an optional imported service becomes available.
	 */
	void handleAcquiredOptionalImportedService(String serviceName, Object service);

	/**
	 * Called while active before an optional imported service goes away.
	 */
	void handleReleasedOptionalImportedService(String serviceName, Object service);
}
