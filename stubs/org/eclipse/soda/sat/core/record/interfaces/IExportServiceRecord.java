// A small stand-in for the SAT activation toolkit: only what this project uses.
package org.eclipse.soda.sat.core.record.interfaces;

import java.util.Dictionary;

import org.osgi.framework.BundleContext;

/**
 * A service to be registered in the OSGi service registry under one or more names.
 */
public interface IExportServiceRecord {

	String[] getNames();

	/**
	 * The registered object; may be an OSGi ServiceFactory.
	 */
	Object getService();

	Dictionary<String, ?> getProperties();

	/**
	 * Replaces the properties, updating the registration if the record is registered.
	 */
	void setProperties(Dictionary<String, ?> properties);

	void register(BundleContext context);

	void unregister();

	boolean isRegistered();

	/**
	 * The service as a bundle of the given context gets it from the registry (a ServiceFactory
	 * is asked for its object); the plain object while unregistered.
	 */
	Object getRegisteredService(BundleContext context);
}
