// A small stand-in for the SAT activation toolkit: only what this project uses.
package org.eclipse.soda.sat.core.internal.framework.bundle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.soda.sat.core.framework.interfaces.IBundleActivationManager;
import org.eclipse.soda.sat.core.framework.interfaces.IBundleActivationManagerOwner;
import org.eclipse.soda.sat.core.framework.interfaces.IProxyServiceHandler;
import org.eclipse.soda.sat.core.internal.record.ExportServiceRecord;
import org.eclipse.soda.sat.core.record.interfaces.IExportServiceRecord;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

/**
 * Tracks each imported service with a ServiceTracker. The trackers keep service references only;
 * a service object is got when the owner asks for it, so a lazily created service is not created
 * merely because someone imports it.
 */
public class BundleActivationManager implements IBundleActivationManager {

	private static final Log LOGGER = LogFactory.getLog(BundleActivationManager.class);

	private BundleContext context;
	private IBundleActivationManagerOwner owner;
	private final List<ServiceTracker<Object, ServiceReference<Object>>> trackers = new ArrayList<ServiceTracker<Object, ServiceReference<Object>>>();
	/** The registered references of each required and each optional imported service name. */
	private final Map<String, List<ServiceReference<Object>>> requiredReferences = new LinkedHashMap<String, List<ServiceReference<Object>>>();
	private final Map<String, List<ServiceReference<Object>>> optionalReferences = new LinkedHashMap<String, List<ServiceReference<Object>>>();
	/** Optional services handed to the owner, with the reference they came from. */
	private final Map<String, ServiceReference<Object>> boundOptionalReferences = new HashMap<String, ServiceReference<Object>>();
	private final Map<String, Object> boundOptionalServices = new HashMap<String, Object>();
	private final List<IExportServiceRecord> exportRecords = new ArrayList<IExportServiceRecord>();
	private final Map<String, Dictionary<String, ?>> pendingProperties = new HashMap<String, Dictionary<String, ?>>();
	private boolean started;
	private boolean activated;

	public synchronized void start(BundleContext context, IBundleActivationManagerOwner owner) throws Exception {
		if (started) {
			throw new IllegalStateException("The activation manager is already started"); //$NON-NLS-1$
		}
		if (context == null || owner == null) {
			throw new IllegalArgumentException("context and owner must not be null"); //$NON-NLS-1$
		}
		this.context = context;
		this.owner = owner;
		started = true;
		for (String name : owner.getImportedServiceNames()) {
			requiredReferences.put(name, new ArrayList<ServiceReference<Object>>(1));
		}
		for (String name : owner.getOptionalImportedServiceNames()) {
			optionalReferences.put(name, new ArrayList<ServiceReference<Object>>(1));
		}
		for (String name : requiredReferences.keySet()) {
			trackers.add(createTracker(name, requiredReferences.get(name)));
		}
		for (String name : optionalReferences.keySet()) {
			trackers.add(createTracker(name, optionalReferences.get(name)));
		}
		for (ServiceTracker<Object, ServiceReference<Object>> tracker : trackers) {
			tracker.open();
		}
		Activator.managerStarted(this);
		update();
	}

	public void stop() {
		List<ServiceTracker<Object, ServiceReference<Object>>> closing;
		synchronized (this) {
			if (!started) {
				return;
			}
			if (activated) {
				deactivateOwner();
			}
			started = false;
			closing = new ArrayList<ServiceTracker<Object, ServiceReference<Object>>>(trackers);
			trackers.clear();
		}
		for (ServiceTracker<Object, ServiceReference<Object>> tracker : closing) {
			tracker.close();
		}
		synchronized (this) {
			requiredReferences.clear();
			optionalReferences.clear();
		}
		Activator.managerStopped(this);
	}

	private ServiceTracker<Object, ServiceReference<Object>> createTracker(final String name, final List<ServiceReference<Object>> references) {
		ServiceTrackerCustomizer<Object, ServiceReference<Object>> customizer = new ServiceTrackerCustomizer<Object, ServiceReference<Object>>() {
			public ServiceReference<Object> addingService(ServiceReference<Object> reference) {
				synchronized (BundleActivationManager.this) {
					references.add(reference);
					update();
				}
				return reference;
			}

			public void modifiedService(ServiceReference<Object> reference, ServiceReference<Object> tracked) {
				// properties do not matter here
			}

			public void removedService(ServiceReference<Object> reference, ServiceReference<Object> tracked) {
				synchronized (BundleActivationManager.this) {
					if (reference.equals(boundOptionalReferences.get(name))) {
						releaseOptional(name);
					}
					references.remove(reference);
					update();
				}
			}
		};
		return new ServiceTracker<Object, ServiceReference<Object>>(context, name, customizer);
	}

	/**
	 * Brings the owner's state in line with the tracked services: activates it when every
	 * required name has a registered service, deactivates it when one has none.
	 */
	private void update() {
		if (!started) {
			return;
		}
		boolean satisfied = true;
		for (List<ServiceReference<Object>> references : requiredReferences.values()) {
			if (references.isEmpty()) {
				satisfied = false;
				break;
			}
		}
		if (satisfied && !activated) {
			activated = true;
			for (IExportServiceRecord record : exportRecords) {
				record.register(context);
			}
			try {
				owner.activate();
			} catch (RuntimeException e) {
				LOGGER.error("Failed to activate " + owner, e); //$NON-NLS-1$
			}
		} else if (!satisfied && activated) {
			deactivateOwner();
			return;
		}
		if (activated) {
			bindOptionals();
		}
	}

	private void bindOptionals() {
		for (Map.Entry<String, List<ServiceReference<Object>>> entry : optionalReferences.entrySet()) {
			String name = entry.getKey();
			if (entry.getValue().isEmpty() || boundOptionalReferences.containsKey(name)) {
				continue;
			}
			ServiceReference<Object> reference = entry.getValue().get(0);
			Object service = context.getService(reference);
			if (service == null) {
				continue;
			}
			boundOptionalReferences.put(name, reference);
			boundOptionalServices.put(name, service);
			try {
				owner.handleAcquiredOptionalImportedService(name, service);
			} catch (RuntimeException e) {
				LOGGER.error("Failed to hand the optional service " + name + " to " + owner, e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	private void releaseOptional(String name) {
		ServiceReference<Object> reference = boundOptionalReferences.remove(name);
		Object service = boundOptionalServices.remove(name);
		try {
			owner.handleReleasedOptionalImportedService(name, service);
		} catch (RuntimeException e) {
			LOGGER.error("Failed to release the optional service " + name + " from " + owner, e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		try {
			context.ungetService(reference);
		} catch (IllegalStateException e) {
			// the context is no longer valid
		}
	}

	/**
	 * The exported services are unregistered first, so the services using them go before the owner.
	 */
	private void deactivateOwner() {
		for (IExportServiceRecord record : exportRecords) {
			record.unregister();
		}
		exportRecords.clear();
		for (String name : new ArrayList<String>(boundOptionalReferences.keySet())) {
			releaseOptional(name);
		}
		try {
			owner.deactivate();
		} catch (RuntimeException e) {
			LOGGER.error("Failed to deactivate " + owner, e); //$NON-NLS-1$
		}
		activated = false;
	}

	public synchronized boolean isStarted() {
		return started;
	}

	public synchronized boolean isActivated() {
		return activated;
	}

	@SuppressWarnings("unchecked")
	public Object getImportedService(String serviceName) {
		ServiceReference<Object> reference = null;
		BundleContext context;
		synchronized (this) {
			Object bound = boundOptionalServices.get(serviceName);
			if (bound != null) {
				return bound;
			}
			List<ServiceReference<Object>> references = requiredReferences.get(serviceName);
			if (references == null) {
				references = optionalReferences.get(serviceName);
			}
			if (references != null && !references.isEmpty()) {
				reference = references.get(0);
			} else if (references != null) {
				// registered, but asked for while the registration is still on its way to the tracker
				reference = (ServiceReference<Object>) this.context.getServiceReference(serviceName);
			}
			context = this.context;
		}
		return reference != null ? context.getService(reference) : null;
	}

	public synchronized void addExportServiceRecord(IExportServiceRecord record) {
		for (String name : record.getNames()) {
			Dictionary<String, ?> properties = pendingProperties.remove(name);
			if (properties != null) {
				record.setProperties(properties);
			}
		}
		exportRecords.add(record);
		if (activated) {
			record.register(context);
		}
	}

	public IExportServiceRecord createExportServiceRecord(String[] names, Object service, Dictionary<String, ?> properties) {
		return new ExportServiceRecord(names, service, properties);
	}

	public IExportServiceRecord createExportProxyServiceRecord(Class<?>[] interfaces, final IProxyServiceHandler handler, Dictionary<String, ?> properties) {
		InvocationHandler invocationHandler = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				return handler.invoke(proxy, method, args);
			}
		};
		Object proxy = Proxy.newProxyInstance(interfaces[0].getClassLoader(), interfaces, invocationHandler);
		String[] names = new String[interfaces.length];
		for (int i = 0; i < interfaces.length; i++) {
			names[i] = interfaces[i].getName();
		}
		return new ExportServiceRecord(names, proxy, properties);
	}

	private synchronized IExportServiceRecord getExportServiceRecord(String serviceName) {
		for (IExportServiceRecord record : exportRecords) {
			if (Arrays.asList(record.getNames()).contains(serviceName)) {
				return record;
			}
		}
		return null;
	}

	public Object getExportedService(String serviceName) {
		IExportServiceRecord record = getExportServiceRecord(serviceName);
		return record != null ? record.getRegisteredService(context) : null;
	}

	public Dictionary<String, ?> getExportedServiceProperties(String serviceName) {
		IExportServiceRecord record = getExportServiceRecord(serviceName);
		return record != null ? record.getProperties() : null;
	}

	public synchronized void setExportedServiceProperties(String serviceName, Dictionary<String, ?> properties) {
		IExportServiceRecord record = getExportServiceRecord(serviceName);
		if (record != null) {
			record.setProperties(properties);
		} else {
			pendingProperties.put(serviceName, properties);
		}
	}

	@Override
	public String toString() {
		return "BundleActivationManager[" + owner + (activated ? ", active" : "") + ']'; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
