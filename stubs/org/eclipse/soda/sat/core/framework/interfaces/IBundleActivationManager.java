// A small stand-in for the SAT activation toolkit: only what this project uses.
package org.eclipse.soda.sat.core.framework.interfaces;

import java.util.Dictionary;

import org.eclipse.soda.sat.core.record.interfaces.IExportServiceRecord;
import org.osgi.framework.BundleContext;

/**
 * Tracks the services an owner imports, activates the owner while all its required imports are
 * registered, hands it optional imports as they come and go, and registers the services exported
 * for it while it is active.
 */
public interface IBundleActivationManager {

	/**
	 * Opens the trackers of the owner's imported services; activates the owner at once if all
	 * required ones are present.
	 */
	void start(BundleContext context, IBundleActivationManagerOwner owner) throws Exception;

	/**
	 * Deactivates the owner if active, unregisters the exported services and closes the trackers.
	 */
	void stop();

	boolean isStarted();

	/**
	 * Whether all required imported services are registered and the owner has been activated.
	 */
	boolean isActivated();

	/**
	 * A registered service of the imported name, or <code>null</code>.
	 */
	Object getImportedService(String serviceName);

	/**
	 * Adds a service to export; it is registered now if the manager is active, otherwise on the
	 * next activation. All exports are dropped when the owner is deactivated.
	 */
	void addExportServiceRecord(IExportServiceRecord record);

	IExportServiceRecord createExportServiceRecord(String[] names, Object service, Dictionary<String, ?> properties);

	/**
	 * A record exporting a proxy that implements the interfaces and passes every call to the handler.
	 */
	IExportServiceRecord createExportProxyServiceRecord(Class<?>[] interfaces, IProxyServiceHandler handler, Dictionary<String, ?> properties);

	/**
	 * The exported service of that name as the registry hands it out, or <code>null</code>.
	 */
	Object getExportedService(String serviceName);

	/**
	 * The properties of the exported service of that name, or <code>null</code>.
	 */
	Dictionary<String, ?> getExportedServiceProperties(String serviceName);

	/**
	 * Replaces the properties of the exported service of that name; properties set before the
	 * service is exported are applied when it is.
	 */
	void setExportedServiceProperties(String serviceName, Dictionary<String, ?> properties);
}
