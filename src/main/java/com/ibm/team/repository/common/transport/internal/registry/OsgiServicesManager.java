package com.ibm.team.repository.common.transport.internal.registry;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.internal.nls.Messages;
import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptor;
import com.ibm.team.repository.common.transport.services.IService;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.IServiceProviderWrapperFactory;
import com.ibm.team.repository.service.internal.IServiceProviderWrapperFactory2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.soda.sat.core.internal.framework.bundle.Activator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Filter;

/**
 * Runs the service providers of a {@link ServiceProviderRegistry} as OSGi services: each provider
 * gets an activation manager that tracks its required services and registers its provided ones.
 * The manager installed with {@link #setInstance} is {@link #INSTANCE}; installing it starts the
 * providers, and replacing it stops them.
 */
public class OsgiServicesManager {

	/**
	 * Runs code with the required services of a service.
	 */
	public interface RunnableWithServiceDependencies<T> {
		/**
		 * @param serviceDependencies the required services available, by interface name
		 */
		T run(Map<String, Object> serviceDependencies);
	}

	private static final String NLS_SERVICE_NOT_FOUND = "OsgiServicesManager.ServiceNotFound"; //$NON-NLS-1$
	private static final String NLS_UNKNOWN_SERVICE = "OsgiServicesManager.UnknownService"; //$NON-NLS-1$
	private static final String NLS_FAILED_TO_CREATE_WRAPPER_FACTORY = "OsgiServicesManager.FailedToCreateWrapperFactory"; //$NON-NLS-1$

	private static final Log LOGGER = LogFactory.getLog(OsgiServicesManager.class);

	/** The installed manager; <code>null</code> while the service bundle is not started. */
	public static OsgiServicesManager INSTANCE;

	/** The optional services locks, by implementation class name. */
	private static final Map<String, ReentrantReadWriteLock> OPTIONAL_SERVICES_LOCKS = new HashMap<String, ReentrantReadWriteLock>();

	/** Read locks a thread let go of in releaseOptionalSerivcesReadLock, by class name. */
	private static final ThreadLocal<Map<String, Integer>> RELEASED_READ_LOCKS = new ThreadLocal<Map<String, Integer>>() {
		@Override
		protected Map<String, Integer> initialValue() {
			return new HashMap<String, Integer>();
		}
	};

	private final ServiceProviderRegistry registry;
	private final BundleContext context;
	private final Map<IServiceProviderElementDescriptor, ServiceProviderActivationManagerOwner> owners = new LinkedHashMap<IServiceProviderElementDescriptor, ServiceProviderActivationManagerOwner>();
	private final Map<IProvidedServiceElementDescriptor, Object> wrapperFactories = new HashMap<IProvidedServiceElementDescriptor, Object>();
	private boolean started;

	/**
	 * @param registry the registry whose service providers are run
	 * @param context the context used for a provider whose own bundle's context is unavailable
	 */
	public OsgiServicesManager(ServiceProviderRegistry registry, BundleContext context) {
		this.registry = registry;
		this.context = context;
	}

	/**
	 * Installs the manager: the one installed before is stopped, then the new one starts the
	 * service providers of its registry. <code>null</code> just stops the installed one.
	 */
	public static void setInstance(OsgiServicesManager manager) {
		OsgiServicesManager old = INSTANCE;
		if (old != null && old != manager) {
			old.stop();
		}
		INSTANCE = manager;
		if (manager != null) {
			manager.start();
		}
	}

	/**
	 * The read/write lock guarding the optional services of the implementation class named: it
	 * is write locked while they are bound or unbound.
	 */
	static ReadWriteLock getOptionalServicesLock(String implementationClassName) {
		synchronized (OPTIONAL_SERVICES_LOCKS) {
			ReentrantReadWriteLock lock = OPTIONAL_SERVICES_LOCKS.get(implementationClassName);
			if (lock == null) {
				lock = new ReentrantReadWriteLock();
				OPTIONAL_SERVICES_LOCKS.put(implementationClassName, lock);
			}
			return lock;
		}
	}

	/**
	 * Takes the optional services read lock of the implementation class named, so its optional
	 * services are not unbound until it is released. After
	 * {@link #releaseOptionalSerivcesReadLock} it takes back only the locks that released.
	 */
	public void acquireOptionalSerivcesReadLock(String className) {
		Map<String, Integer> released = RELEASED_READ_LOCKS.get();
		Integer count = released.remove(className);
		int times = count != null ? count.intValue() : 1;
		ReentrantReadWriteLock lock = (ReentrantReadWriteLock) getOptionalServicesLock(className);
		for (int i = 0; i < times; i++) {
			lock.readLock().lock();
		}
	}

	/**
	 * Lets go of all optional services read locks the calling thread holds for the class named.
	 */
	public void releaseOptionalSerivcesReadLock(String className) {
		ReentrantReadWriteLock lock = (ReentrantReadWriteLock) getOptionalServicesLock(className);
		int count = lock.getReadHoldCount();
		for (int i = 0; i < count; i++) {
			lock.readLock().unlock();
		}
		RELEASED_READ_LOCKS.get().put(className, Integer.valueOf(count));
	}

	/**
	 * A configuration update; with <code>updateServices</code> the active services get their new
	 * properties when it is applied.
	 */
	public ServiceConfigurationUpdate createConfigurationUpdate(boolean updateServices) {
		return new ServiceConfigurationUpdate(ConfigurationManager.INSTANCE, updateServices);
	}

	/**
	 * The interface class of a provided service, loaded by the bundle of its provider.
	 *
	 * @throws TeamServiceRegistryException when no provider provides the interface
	 */
	public Class<?> getClassForInterface(String interfaceName) throws TeamServiceRegistryException {
		IServiceProviderElementDescriptor descriptor = interfaceName != null ? registry.getServiceProviderElementDescriptorForInterface(interfaceName) : null;
		if (descriptor == null) {
			throw new TeamServiceRegistryException(NLS.bind(Messages.getServerString(NLS_UNKNOWN_SERVICE), interfaceName, new Object[0]));
		}
		try {
			return descriptor.loadClass(interfaceName);
		} catch (ClassNotFoundException e) {
			throw new TeamServiceRegistryException(NLS.bind(Messages.getServerString(NLS_UNKNOWN_SERVICE), interfaceName, new Object[0]), e);
		}
	}

	private ServiceProviderActivationManagerOwner getOwner(String interfaceName) throws TeamServiceRegistryException {
		IServiceProviderElementDescriptor descriptor = registry.getServiceProviderElementDescriptorForInterface(interfaceName);
		ServiceProviderActivationManagerOwner owner = null;
		if (descriptor != null) {
			synchronized (owners) {
				owner = owners.get(descriptor);
			}
		}
		if (owner == null) {
			String message = NLS.bind(Messages.getServerString(NLS_SERVICE_NOT_FOUND), interfaceName, new Object[0]);
			throw new ServiceNotFoundCheckedException(message, interfaceName, null);
		}
		return owner;
	}

	/**
	 * The interfaces of all provided services whose class loads.
	 */
	public List<Class<?>> getRegisteredServiceInterfaceClasses() {
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (IServiceProviderElementDescriptor descriptor : registry.getServiceProviderElementDescriptors()) {
			IProvidesElementDescriptor provides = descriptor.getProvidesElementDescriptor();
			if (provides == null) {
				continue;
			}
			for (IProvidedServiceElementDescriptor provided : provides.getProvidedServiceElementDescriptors()) {
				try {
					Class<?> interfaceClass = descriptor.loadClass(provided.getInterfaceAttribute());
					if (!classes.contains(interfaceClass)) {
						classes.add(interfaceClass);
					}
				} catch (ClassNotFoundException e) {
					LOGGER.debug("The service interface " + provided.getInterfaceAttribute() + " does not load", e); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		return classes;
	}

	/**
	 * The active service implementing the interface, activating its provider if necessary.
	 *
	 * @param filter a filter the service's properties must match, or <code>null</code>
	 * @throws TeamServiceRegistryException when no provider provides the interface, a required
	 *             service of the provider is missing, its activation failed, or the filter does not
	 *             match ({@link ServiceNotFoundCheckedException})
	 */
	public <T> T getService(Class<T> serviceInterface, Filter filter) throws TeamServiceRegistryException {
		return getOwner(serviceInterface.getName()).getService(serviceInterface, filter);
	}

	/**
	 * Same as {@link #getService(Class, Filter)} without a filter.
	 */
	public <T> T getServiceByClass(Class<T> serviceInterface) throws TeamServiceRegistryException {
		return getService(serviceInterface, null);
	}

	/**
	 * The configuration of the provider of the interface.
	 */
	public ServiceConfiguration getServiceConfiguration(Class<?> serviceInterface) throws TeamServiceRegistryException {
		IServiceProviderElementDescriptor descriptor = registry.getServiceProviderElementDescriptorForInterface(serviceInterface.getName());
		if (descriptor == null) {
			String message = NLS.bind(Messages.getServerString(NLS_SERVICE_NOT_FOUND), serviceInterface.getName(), new Object[0]);
			throw new ServiceNotFoundCheckedException(message, serviceInterface.getName(), null);
		}
		return new ServiceConfiguration(descriptor, ConfigurationManager.INSTANCE);
	}

	/**
	 * The configuration of the provider, or else the started extension service, whose
	 * implementation class is the one named.
	 */
	public ServiceConfiguration getServiceConfigurationForImplementation(String implementationClassName) throws TeamServiceRegistryException {
		IAbstractServiceElementDescriptor descriptor = registry.getServiceProviderElementDescriptor(implementationClassName);
		if (descriptor == null) {
			for (IExtensionServiceElementDescriptor<?> extensionService : ExtensionServiceRegistry.INSTANCE.getDescriptors()) {
				if (extensionService.getImplementationClassAttribute().equals(implementationClassName)) {
					descriptor = extensionService;
				}
			}
		}
		if (descriptor == null) {
			String message = NLS.bind(Messages.getServerString(NLS_UNKNOWN_SERVICE), implementationClassName, new Object[0]);
			throw new TeamServiceRegistryException(message);
		}
		return new ServiceConfiguration(descriptor, ConfigurationManager.INSTANCE);
	}

	public ServiceProviderRegistry getServiceProviderRegistry() {
		return registry;
	}

	/**
	 * Replaces the properties of the service registered under the interface by the provider
	 * whose implementation class is the one named; properties set while the provider is being
	 * activated apply once the service is registered.
	 */
	public void setRegisteredServiceProperties(String serviceInterfaceClassName, String implementationClassName, Dictionary<String, String> properties) {
		IServiceProviderElementDescriptor descriptor = registry.getServiceProviderElementDescriptor(implementationClassName);
		ServiceProviderActivationManagerOwner owner = null;
		if (descriptor != null) {
			synchronized (owners) {
				owner = owners.get(descriptor);
			}
		}
		if (owner == null) {
			throw new IllegalArgumentException(NLS.bind(Messages.getServerString(NLS_UNKNOWN_SERVICE), implementationClassName, new Object[0]));
		}
		owner.getBundleActivationManager().setExportedServiceProperties(serviceInterfaceClassName, properties);
	}

	private synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		for (IServiceProviderElementDescriptor descriptor : registry.getServiceProviderElementDescriptors()) {
			startServiceProvider(descriptor);
		}
	}

	/**
	 * Starts the activation manager of a provider, unless it runs already.
	 */
	void startServiceProvider(IServiceProviderElementDescriptor descriptor) {
		Map<IProvidedServiceElementDescriptor, Class<?>> serviceClasses = new HashMap<IProvidedServiceElementDescriptor, Class<?>>();
		IProvidesElementDescriptor provides = descriptor.getProvidesElementDescriptor();
		if (provides != null) {
			for (IProvidedServiceElementDescriptor provided : provides.getProvidedServiceElementDescriptors()) {
				try {
					serviceClasses.put(provided, descriptor.loadClass(provided.getInterfaceAttribute()));
				} catch (ClassNotFoundException e) {
					String template = Messages.getServerString("AbstractActivationManagerOwner.FailedToLoadInterfaceClass"); //$NON-NLS-1$
					LOGGER.error(NLS.bind(template, provided.getInterfaceAttribute(), new Object[] { descriptor.getBundleSymbolicName() }), e);
				}
			}
		}
		ServiceProviderActivationManagerOwner owner;
		synchronized (owners) {
			if (owners.containsKey(descriptor)) {
				return;
			}
			owner = new ServiceProviderActivationManagerOwner(Activator.createBundleActivationManager(), descriptor, serviceClasses);
			owners.put(descriptor, owner);
		}
		BundleContext bundleContext = descriptor.getBundleContext();
		try {
			owner.start(bundleContext != null ? bundleContext : context);
		} catch (Exception e) {
			LOGGER.error("Failed to start the service provider " + descriptor.getImplementationClassAttribute(), e); //$NON-NLS-1$
		}
	}

	/**
	 * Stops all providers, last started first.
	 */
	private synchronized void stop() {
		if (!started) {
			return;
		}
		started = false;
		List<IServiceProviderElementDescriptor> descriptors;
		synchronized (owners) {
			descriptors = new ArrayList<IServiceProviderElementDescriptor>(owners.keySet());
		}
		Collections.reverse(descriptors);
		for (IServiceProviderElementDescriptor descriptor : descriptors) {
			stopServiceProvider(descriptor);
		}
	}

	/**
	 * Stops the activation manager of a provider: its implementation is unbound and its services
	 * unregistered.
	 */
	void stopServiceProvider(IServiceProviderElementDescriptor descriptor) {
		ServiceProviderActivationManagerOwner owner;
		synchronized (owners) {
			owner = owners.get(descriptor);
		}
		if (owner != null) {
			// still known while it deactivates, as a service may set its properties then
			owner.stop();
		}
		synchronized (owners) {
			owners.remove(descriptor);
		}
		synchronized (wrapperFactories) {
			IProvidesElementDescriptor provides = descriptor.getProvidesElementDescriptor();
			if (provides != null) {
				wrapperFactories.keySet().removeAll(provides.getProvidedServiceElementDescriptors());
			}
		}
	}

	/**
	 * Runs the code with the required services of the service currently registered.
	 */
	public <T> T withServiceDependencies(IAbstractServiceElementDescriptor descriptor, RunnableWithServiceDependencies<T> runnable) {
		AbstractActivationManagerOwner<?> owner = AbstractActivationManagerOwner.findOwner(descriptor);
		if (owner == null && descriptor instanceof IServiceProviderElementDescriptor) {
			synchronized (owners) {
				owner = owners.get(descriptor);
			}
		}
		Map<String, Object> services = owner != null ? owner.collectRequiredServices() : new HashMap<String, Object>();
		return runnable.run(services);
	}

	/**
	 * The object a dependent service gets for a required or optional service: the service as
	 * wrapped by the wrapper factory its providedService element names, or the service itself.
	 *
	 * @param name the interface name of the service
	 * @param dependent the service the object is for
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object wrapService(String name, Object service, IService dependent) {
		IServiceProviderElementDescriptor descriptor = registry.getServiceProviderElementDescriptorForInterface(name);
		if (descriptor == null || descriptor.getProvidesElementDescriptor() == null) {
			return service;
		}
		IProvidedServiceElementDescriptor provided = null;
		for (IProvidedServiceElementDescriptor candidate : descriptor.getProvidesElementDescriptor().getProvidedServiceElementDescriptors()) {
			if (name.equals(candidate.getInterfaceAttribute()) && candidate.getWrapperFactoryAttribute() != null) {
				provided = candidate;
			}
		}
		if (provided == null) {
			return service;
		}
		Object factory = getWrapperFactory(provided);
		if (factory == null) {
			return service;
		}
		Map<String, Object> prerequisites = null;
		ServiceProviderActivationManagerOwner providerOwner;
		synchronized (owners) {
			providerOwner = owners.get(descriptor);
		}
		if (providerOwner != null) {
			prerequisites = providerOwner.getRequiredServices();
		}
		if (prerequisites == null) {
			prerequisites = Collections.emptyMap();
		}
		if (factory instanceof IServiceProviderWrapperFactory2) {
			AbstractActivationManagerOwner<?> dependentOwner = AbstractActivationManagerOwner.findOwnerOfImplementation(dependent);
			Map<String, Object> dependentPrerequisites = dependentOwner != null ? dependentOwner.getRequiredServices() : null;
			if (dependentPrerequisites == null) {
				dependentPrerequisites = Collections.emptyMap();
			}
			return ((IServiceProviderWrapperFactory2) factory).createWrappedService(service, prerequisites, dependent, dependentPrerequisites);
		}
		if (factory instanceof IServiceProviderWrapperFactory) {
			String dependentComponentId = dependent != null ? dependent.getComponentId() : null;
			return ((IServiceProviderWrapperFactory) factory).createWrappedService(service, prerequisites, dependentComponentId);
		}
		return service;
	}

	private Object getWrapperFactory(IProvidedServiceElementDescriptor provided) {
		synchronized (wrapperFactories) {
			Object factory = wrapperFactories.get(provided);
			if (factory == null) {
				try {
					factory = provided.createWrapperFactory();
					wrapperFactories.put(provided, factory);
				} catch (CoreException e) {
					String template = Messages.getServerString(NLS_FAILED_TO_CREATE_WRAPPER_FACTORY);
					LOGGER.error(NLS.bind(template, provided.getWrapperFactoryAttribute(), new Object[] { provided.getInterfaceAttribute() }), e);
				}
			}
			return factory;
		}
	}
}
