// A small stand-in for the SAT activation toolkit: only what this project uses.
package org.eclipse.soda.sat.core.internal.record;

import java.util.Dictionary;
import java.util.Hashtable;

import org.eclipse.soda.sat.core.record.interfaces.IExportServiceRecord;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * An {@link IExportServiceRecord} holding the object to register.
 */
public class ExportServiceRecord implements IExportServiceRecord {

	private final String[] names;
	private final Object service;
	private Dictionary<String, ?> properties;
	private ServiceRegistration<?> registration;

	public ExportServiceRecord(String[] names, Object service, Dictionary<String, ?> properties) {
		this.names = names.clone();
		this.service = service;
		this.properties = properties != null ? properties : new Hashtable<String, Object>();
	}

	public String[] getNames() {
		return names.clone();
	}

	public Object getService() {
		return service;
	}

	public synchronized Dictionary<String, ?> getProperties() {
		return properties;
	}

	public synchronized void setProperties(Dictionary<String, ?> properties) {
		this.properties = properties != null ? properties : new Hashtable<String, Object>();
		if (registration != null) {
			registration.setProperties(properties);
		}
	}

	public synchronized void register(BundleContext context) {
		if (registration == null) {
			registration = context.registerService(names, service, properties);
		}
	}

	public void unregister() {
		ServiceRegistration<?> current;
		synchronized (this) {
			current = registration;
			registration = null;
		}
		if (current != null) {
			try {
				current.unregister();
			} catch (IllegalStateException e) {
				// already unregistered, e.g. by the framework stopping the bundle
			}
		}
	}

	public synchronized boolean isRegistered() {
		return registration != null;
	}

	public Object getRegisteredService(BundleContext context) {
		ServiceRegistration<?> current;
		synchronized (this) {
			current = registration;
		}
		if (current == null) {
			return service;
		}
		try {
			ServiceReference<?> reference = current.getReference();
			return context.getService(reference);
		} catch (IllegalStateException e) {
			return null;
		}
	}

	@Override
	public String toString() {
		return "ExportServiceRecord" + java.util.Arrays.asList(names) + (isRegistered() ? " registered" : ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
