package com.ibm.team.repository.common.transport.internal.registry;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.internal.nls.Messages;
import com.ibm.team.repository.common.transport.services.IService;
import com.ibm.team.repository.common.util.NLS;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.Lock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.soda.sat.core.framework.interfaces.IBundleActivationManager;
import org.eclipse.soda.sat.core.framework.interfaces.IProxyServiceHandler;
import org.eclipse.soda.sat.core.record.interfaces.IExportServiceRecord;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceFactory;
import org.osgi.framework.ServiceRegistration;

/**
 * Drives a service implementation through an activation manager. The manager calls
 * {@link #activate()} once every required service is registered; the provided services are then
 * registered, and the implementation is created, configured and bound at once (EARLY start policy)
 * or when one of its services is first got (LAZY). When a required service goes, the
 * implementation is unbound and its services unregistered.
 *
 * @param <T> the type of the implementation
 */
public abstract class AbstractActivationManagerOwner<T extends IService> implements IActivationManagerOwner {

	private static final String NLS_MISSING_REQUIRED_SERVICES = "AbstractActivationManagerOwner.MissingRequiredServices"; //$NON-NLS-1$
	private static final String NLS_FAILED_TO_ACTIVATE_SERVICE = "AbstractActivationManagerOwner.FailedToActivateService"; //$NON-NLS-1$
	private static final String NLS_FAILED_TO_LOAD_INTERFACE_CLASS = "AbstractActivationManagerOwner.FailedToLoadInterfaceClass"; //$NON-NLS-1$

	private static final Log LOGGER = LogFactory.getLog(AbstractActivationManagerOwner.class);

	/** Owners that have been activated and not stopped since. */
	private static final Set<AbstractActivationManagerOwner<?>> OWNERS = new CopyOnWriteArraySet<AbstractActivationManagerOwner<?>>();

	private final IBundleActivationManager bundleActivationManager;
	private final Object activationLock = new Object();
	private TeamServiceRegistryException activationException;
	/** The required services bound to the implementation; null while it is not bound. */
	private Map<String, Object> requiredServices;
	private final Map<String, Object> optionalServices = new HashMap<String, Object>();

	protected AbstractActivationManagerOwner(IBundleActivationManager bundleActivationManager) {
		this.bundleActivationManager = bundleActivationManager;
	}

	/**
	 * The active owner of the descriptor, or <code>null</code>.
	 */
	public static AbstractActivationManagerOwner<?> findOwner(IAbstractServiceElementDescriptor descriptor) {
		for (AbstractActivationManagerOwner<?> owner : OWNERS) {
			if (owner.getServiceElementDescriptor() == descriptor) {
				return owner;
			}
		}
		return null;
	}

	/**
	 * The active owner whose implementation is the given object, or <code>null</code>.
	 */
	public static AbstractActivationManagerOwner<?> findOwnerOfImplementation(Object implementation) {
		for (AbstractActivationManagerOwner<?> owner : OWNERS) {
			try {
				if (implementation != null && owner.getImplementation(false) == implementation) {
					return owner;
				}
			} catch (TeamServiceRegistryException e) {
				// an owner whose implementation cannot be had is not the one sought
			}
		}
		return null;
	}

	/**
	 * Called by the activation manager when all required services are registered.
	 */
	public void activate() {
		OWNERS.add(this);
		synchronized (activationLock) {
			activationException = null;
		}
		exportServices();
		if (isStartedEarly()) {
			try {
				doActivate(false);
			} catch (TeamServiceRegistryException e) {
				LOGGER.error(e.getMessage(), e);
			}
		}
	}

	private void bindOptionalService(T implementation, String name, Object service) {
		Lock lock = OsgiServicesManager.getOptionalServicesLock(getImplementationClassName()).writeLock();
		lock.lock();
		try {
			implementation.bindOptionalService(name, service);
			optionalServices.put(name, service);
		} catch (RuntimeException e) {
			LOGGER.error("Failed to bind the optional service " + name + " to " + getImplementationClassName(), e); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			lock.unlock();
		}
	}

	/**
	 * The services currently registered under the names of the required services, by name; a
	 * name with no service is left out.
	 */
	public Map<String, Object> collectRequiredServices() {
		Map<String, Object> services = new HashMap<String, Object>();
		for (String name : getImportedServiceNames()) {
			Object service = bundleActivationManager.getImportedService(name);
			if (service != null) {
				services.put(name, service);
			}
		}
		return services;
	}

	/**
	 * A record exporting a proxy of the interfaces whose calls go to the handler.
	 */
	protected IExportServiceRecord createExportProxyServiceRecord(Class[] interfaces, IProxyServiceHandler handler, Dictionary<String, ?> properties) {
		return bundleActivationManager.createExportProxyServiceRecord(interfaces, handler, properties);
	}

	/**
	 * A handler passing every call to the service; with <code>activate</code> the implementation
	 * is first activated if it is not.
	 */
	protected IProxyServiceHandler createProxyServiceHandler(final T service, final boolean activate) {
		return new IProxyServiceHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if (activate) {
					doActivate(true);
				}
				try {
					return method.invoke(service, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
		};
	}

	/**
	 * Called by the activation manager before a required service goes, and when it stops: the
	 * implementation is unbound.
	 */
	public void deactivate() {
		synchronized (activationLock) {
			activationException = null;
			if (requiredServices == null) {
				return;
			}
			requiredServices = null;
			Map<String, Object> boundOptionalServices = new HashMap<String, Object>(optionalServices);
			optionalServices.clear();
			try {
				T implementation = getImplementation(false);
				if (implementation != null) {
					unbindOptionalServices(implementation, boundOptionalServices);
					implementation.unbindRequiredServices();
				}
			} catch (TeamServiceRegistryException e) {
				LOGGER.error(e.getMessage(), e);
			} catch (RuntimeException e) {
				LOGGER.error("Failed to deactivate " + getImplementationClassName(), e); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Creates, configures and binds the implementation unless it is bound already. Without
	 * <code>forced</code> nothing happens while a required service is missing; with it that throws.
	 * A failure of the implementation itself is kept and rethrown by the service lookups until the
	 * owner is activated anew.
	 */
	protected void doActivate(boolean forced) throws TeamServiceRegistryException {
		synchronized (activationLock) {
			if (requiredServices != null) {
				return;
			}
			Map<String, Object> services = bundleActivationManager.isActivated() ? collectRequiredServices() : Collections.<String, Object> emptyMap();
			List<String> missing = new ArrayList<String>();
			for (String name : getImportedServiceNames()) {
				if (!services.containsKey(name)) {
					missing.add(name);
				}
			}
			if (!missing.isEmpty() || !bundleActivationManager.isActivated()) {
				if (!forced) {
					return;
				}
				String template = Messages.getServerString(NLS_MISSING_REQUIRED_SERVICES);
				throw new TeamServiceRegistryException(NLS.bind(template, getImplementationClassName(), new Object[] { missing }));
			}
			T implementation;
			try {
				implementation = getImplementation(true);
				IAbstractServiceElementDescriptor descriptor = getServiceElementDescriptor();
				ServiceConfiguration configuration = new ServiceConfiguration(descriptor, ConfigurationManager.INSTANCE);
				Map<String, Object> properties = configuration.getPropertiesMap();
				IPrerequisitesElementDescriptor prerequisites = descriptor.getPrerequisitesElementDescriptor();
				if (prerequisites != null && prerequisites.getConfigurationPropertiesElementDescriptor() != null) {
					configuration.assertValidProperties(properties, services);
				}
				implementation.updateConfigurationProperties(properties);
				requiredServices = services;
				implementation.bindRequiredServices(services);
			} catch (TeamServiceRegistryException e) {
				requiredServices = null;
				activationException = e;
				throw e;
			} catch (RuntimeException e) {
				requiredServices = null;
				String template = Messages.getServerString(NLS_FAILED_TO_ACTIVATE_SERVICE);
				activationException = new TeamServiceRegistryException(NLS.bind(template, getImplementationClassName(), new Object[0]), e);
				throw activationException;
			}
			for (String name : getOptionalImportedServiceNames()) {
				Object service = bundleActivationManager.getImportedService(name);
				if (service != null) {
					bindOptionalService(implementation, name, service);
				}
			}
		}
	}

	private void unbindOptionalServices(T implementation, Map<String, Object> services) {
		Lock lock = OsgiServicesManager.getOptionalServicesLock(getImplementationClassName()).writeLock();
		lock.lock();
		try {
			for (Map.Entry<String, Object> entry : services.entrySet()) {
				try {
					implementation.unbindOptionalService(entry.getKey(), entry.getValue());
				} catch (RuntimeException e) {
					LOGGER.error("Failed to unbind the optional service " + entry.getKey() + " from " + getImplementationClassName(), e); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		} finally {
			lock.unlock();
		}
	}

	private void exportServices() {
		IProvidesElementDescriptor provides = getProvidesElementDescriptor();
		if (provides == null) {
			return;
		}
		ServiceFactory<Object> factory = new ServiceFactory<Object>() {
			public Object getService(Bundle bundle, ServiceRegistration<Object> registration) {
				try {
					doActivate(true);
					return getImplementation(false);
				} catch (TeamServiceRegistryException e) {
					LOGGER.error(e.getMessage(), e);
					return null;
				}
			}

			public void ungetService(Bundle bundle, ServiceRegistration<Object> registration, Object service) {
				// the implementation lives as long as its owner binds it
			}
		};
		for (IProvidedServiceElementDescriptor provided : provides.getProvidedServiceElementDescriptors()) {
			Class<?> interfaceClass = getInterfaceClass(provided);
			String name = interfaceClass != null ? interfaceClass.getName() : provided.getInterfaceAttribute();
			IExportServiceRecord record = bundleActivationManager.createExportServiceRecord(new String[] { name }, factory, provided.getServiceProperties());
			bundleActivationManager.addExportServiceRecord(record);
		}
	}

	protected TeamServiceRegistryException getActivationException() {
		synchronized (activationLock) {
			return activationException;
		}
	}

	protected IBundleActivationManager getBundleActivationManager() {
		return bundleActivationManager;
	}

	protected abstract String getComponentId();

	/**
	 * @param createIfNecessary whether to create the implementation if there is none yet
	 */
	protected abstract T getImplementation(boolean createIfNecessary) throws TeamServiceRegistryException;

	protected abstract Class<?> getImplementationClass() throws TeamServiceRegistryException;

	public abstract String getImplementationClassName();

	public String[] getImportedServiceNames() {
		List<String> names = new ArrayList<String>();
		IPrerequisitesElementDescriptor prerequisites = getServiceElementDescriptor().getPrerequisitesElementDescriptor();
		if (prerequisites != null) {
			for (IRequiredServiceElementDescriptor required : prerequisites.getRequiredServiceElementDescriptors()) {
				names.add(required.getInterfaceAttribute());
			}
		}
		return names.toArray(new String[names.size()]);
	}

	/**
	 * The interface class of a provided service, loaded by the contributing bundle; <code>null</code>
	 * if it cannot be loaded.
	 */
	protected Class<?> getInterfaceClass(IProvidedServiceElementDescriptor providedServiceElementDescriptor) {
		IAbstractServiceElementDescriptor descriptor = getServiceElementDescriptor();
		String className = providedServiceElementDescriptor.getInterfaceAttribute();
		try {
			return descriptor.loadClass(className);
		} catch (ClassNotFoundException e) {
			String template = Messages.getServerString(NLS_FAILED_TO_LOAD_INTERFACE_CLASS);
			LOGGER.error(NLS.bind(template, className, new Object[] { descriptor.getBundleSymbolicName() }), e);
			return null;
		}
	}

	public String[] getOptionalImportedServiceNames() {
		List<String> names = new ArrayList<String>();
		IPrerequisitesElementDescriptor prerequisites = getServiceElementDescriptor().getPrerequisitesElementDescriptor();
		if (prerequisites != null) {
			for (IOptionalServiceElementDescriptor optional : prerequisites.getOptionalServiceElementDescriptors()) {
				names.add(optional.getInterfaceAttribute());
			}
		}
		return names.toArray(new String[names.size()]);
	}

	/**
	 * @return the provided services, or <code>null</code> when the owner exports none
	 */
	protected abstract IProvidesElementDescriptor getProvidesElementDescriptor();

	/**
	 * The required services bound to the implementation, by interface name; <code>null</code>
	 * while it is not bound.
	 */
	public Map<String, Object> getRequiredServices() {
		synchronized (activationLock) {
			return requiredServices;
		}
	}

	protected abstract IAbstractServiceElementDescriptor getServiceElementDescriptor();

	public void handleAcquiredOptionalImportedService(String serviceName, Object service) {
		synchronized (activationLock) {
			if (requiredServices == null || optionalServices.containsKey(serviceName)) {
				return;
			}
			try {
				T implementation = getImplementation(false);
				if (implementation != null) {
					bindOptionalService(implementation, serviceName, service);
				}
			} catch (TeamServiceRegistryException e) {
				LOGGER.error(e.getMessage(), e);
			}
		}
	}

	public void handleReleasedOptionalImportedService(String serviceName, Object service) {
		synchronized (activationLock) {
			if (optionalServices.remove(serviceName) == null) {
				return;
			}
			Lock lock = OsgiServicesManager.getOptionalServicesLock(getImplementationClassName()).writeLock();
			lock.lock();
			try {
				T implementation = getImplementation(false);
				if (implementation != null) {
					implementation.unbindOptionalService(serviceName, service);
				}
			} catch (TeamServiceRegistryException e) {
				LOGGER.error(e.getMessage(), e);
			} catch (RuntimeException e) {
				LOGGER.error("Failed to unbind the optional service " + serviceName + " from " + getImplementationClassName(), e); //$NON-NLS-1$ //$NON-NLS-2$
			} finally {
				lock.unlock();
			}
		}
	}

	public boolean isStarted() {
		return bundleActivationManager.isStarted();
	}

	/**
	 * Service providers follow their start policy; other services are activated as soon as they can be.
	 */
	private boolean isStartedEarly() {
		IAbstractServiceElementDescriptor descriptor = getServiceElementDescriptor();
		if (descriptor instanceof IServiceProviderElementDescriptor) {
			return ((IServiceProviderElementDescriptor) descriptor).getStartPolicy() != StartPolicy.LAZY;
		}
		return true;
	}

	public void start(BundleContext context) throws Exception {
		bundleActivationManager.start(context, this);
	}

	public void stop() {
		bundleActivationManager.stop();
		OWNERS.remove(this);
	}

	/**
	 * Hands the implementation, if bound, its properties as configured now.
	 */
	public void updateConfiguration() throws TeamServiceRegistryException {
		synchronized (activationLock) {
			if (requiredServices == null) {
				return;
			}
			ServiceConfiguration configuration = new ServiceConfiguration(getServiceElementDescriptor(), ConfigurationManager.INSTANCE);
			Map<String, Object> properties = configuration.getPropertiesMap();
			T implementation = getImplementation(false);
			if (implementation != null) {
				implementation.updateConfigurationProperties(properties);
			}
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + '[' + getImplementationClassName() + ']';
	}
}
