package com.ibm.team.repository.common.transport.internal.registry;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.internal.nls.Messages;
import com.ibm.team.repository.common.transport.services.IService;
import com.ibm.team.repository.common.util.NLS;

import java.util.Dictionary;
import java.util.Map;

import org.eclipse.soda.sat.core.framework.interfaces.IBundleActivationManager;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Filter;

/**
 * An object used to manage activation of a service provider.
 */
public class ServiceProviderActivationManagerOwner extends AbstractActivationManagerOwner implements IServiceProviderActivationManagerOwner, IActivationManagerOwner {

	// Constants
	private static final String NLS_FAILED_TO_FIND_SERVICE_WITH_MATCHING_FILTER = "ServiceProviderActivationManagerOwner.FailedToFindServiceWithMatchingFilter"; //$NON-NLS-1$
	private static final String NLS_FAILED_TO_LOAD_SERVICE_CLASS_FROM_BUNDLE = "ServiceProviderActivationManagerOwner.FailedToLoadServiceClassFromBundle"; //$NON-NLS-1$
	private static final String NLS_FAILED_TO_START_START = "ServiceProviderActivationManagerOwner.FailedToStartService"; //$NON-NLS-1$

	/** Whether provided services are registered as proxies; here they are registered as themselves. */
	public static final boolean REGISTER_SERVICE_PROXIES = false;

	// Instance variables
	private IServiceProviderElementDescriptor serviceProviderElementDescriptor;
	private Map<IProvidedServiceElementDescriptor, Class<?>> serviceClasses;

	/**
	 * Constructor
	 * 
	 * @param bundleActivationManager The bundle activation manager to use.
	 * @param serviceProviderElementDescriptor The descriptor of the service provider.
	 * @param serviceClasses The interface classes of the provided services.
	 */
	public ServiceProviderActivationManagerOwner(IBundleActivationManager bundleActivationManager,
			IServiceProviderElementDescriptor serviceProviderElementDescriptor, Map<IProvidedServiceElementDescriptor, Class<?>> serviceClasses) {
		super(bundleActivationManager);
		// The map is kept as passed, not copied, so later changes by the caller are seen by
		// getInterfaceClass.
		this.serviceClasses = serviceClasses;
		setServiceProviderElementDescriptor(serviceProviderElementDescriptor);
	}

	private BundleContext getBundleContext() {
		return getServiceProviderElementDescriptor().getBundleContext();
	}

	@Override
	protected Class<?> getInterfaceClass(IProvidedServiceElementDescriptor providedServiceElementDescriptor) {
		// Yields null for a descriptor that has no entry in the map given to the constructor.
		return serviceClasses.get(providedServiceElementDescriptor);
	}
	
	protected String getComponentId() {
		IServiceProviderElementDescriptor serviceProviderElementDescriptor = getServiceProviderElementDescriptor();
		String componentId = serviceProviderElementDescriptor.getComponentIdAttribute();
		return componentId;
	}
	
	@Override
	protected IService getImplementation(boolean createIfNecessary) throws TeamServiceRegistryException {
		IServiceProviderElementDescriptor serviceProviderElementDescriptor = getServiceProviderElementDescriptor();
		return serviceProviderElementDescriptor.getImplementation(createIfNecessary);
	}

	protected Class<?> getImplementationClass() throws TeamServiceRegistryException {
		Class<?> implementationClass = null;
		IServiceProviderElementDescriptor serviceProviderElementDescriptor = getServiceProviderElementDescriptor();
		try {
			// Obtain the implementation class.
			implementationClass = serviceProviderElementDescriptor.getImplementationClass();
		} catch (ClassNotFoundException e) {
			// The implementation class was not found.
			String className = serviceProviderElementDescriptor.getImplementationClassAttribute();
			String bundleSymbolicName = serviceProviderElementDescriptor.getBundleSymbolicName();
			String template = Messages.getServerString(NLS_FAILED_TO_LOAD_SERVICE_CLASS_FROM_BUNDLE);
			String message = NLS.bind(template, className, new Object[] { bundleSymbolicName });
			// The ClassNotFoundException stays attached as the cause. The message names the class
			// attribute and the bundle's symbolic name.
			throw new TeamServiceRegistryException(message, e);
		}
		return implementationClass;
	}
	
	public String getImplementationClassName() {
		IServiceProviderElementDescriptor serviceProviderElementDescriptor = getServiceProviderElementDescriptor();
		String implementationClassName = serviceProviderElementDescriptor.getImplementationClassAttribute();
		return implementationClassName;
	}

	@Override
	protected IProvidesElementDescriptor getProvidesElementDescriptor() {
		IServiceProviderElementDescriptor serviceProviderElementDescriptor = getServiceProviderElementDescriptor();
		IProvidesElementDescriptor providesElementDescriptor = serviceProviderElementDescriptor.getProvidesElementDescriptor();
		return providesElementDescriptor;
	}

	/**
	 * Obtains a service instance associated with this service provider.
	 * 
	 * @throws TeamServiceRegistryException
	 */
	public <T> T getService(Class<T> serviceClass) throws TeamServiceRegistryException {
		// A null filter skips the property check, so any service exported under the class name is
		// returned.
		return getService(serviceClass, /* filter= */(Filter) null);
	}
	
	/**
	 * Obtains a service instance associated with this service provider. If a filter is
	 * supplied, a service instance is obtained that satisfies this filter.
	 * 
	 * @param filter A service filter (maybe <code>null</code>).
	 * @throws TeamServiceRegistryException
	 */
	public <T> T getService(Class<T> serviceClass, Filter filter) throws TeamServiceRegistryException {
		
		// Determine the name of the interface corresponding to the service class.
		String interfaceClassName = serviceClass.getName();
		
		// Throw an exception if the activation manager has previously failed.
		TeamServiceRegistryException activationException = getActivationException();
		// A failure recorded earlier is rethrown as is, before any start or activation attempt, so
		// a failed provider is not retried through this method.
		if (activationException != null) {
			throw activationException;
		}
		
		// Start the bundle, if necessary.
		boolean started = isStarted();
		IBundleActivationManager bundleActivationManager = getBundleActivationManager();
		// The bundle is started only when not already started, with this object passed as the
		// owner. Any exception from start, checked or not, is reported under the implementation
		// class name.
		if (started != true) {
			try {
				bundleActivationManager.start(getBundleContext(), this);
			} catch (Exception e) {
				String template = Messages.getServerString(NLS_FAILED_TO_START_START);
				String implementationClassName = getImplementationClassName();
				// The template gets only the class name; the empty array binds no further
				// arguments.
				String message = NLS.bind(template, implementationClassName, new Object[0]);
				throw new TeamServiceRegistryException(message, e);
			}
		}
		
		// Activate the bundle, if necessary.
		doActivate(true);
	
		// Verify that there is a service registered with the desired class name
		// whose properties match the specified filter.
		if (filter != null) {
			// This runs after start and activation because the exported properties are read from
			// the activation manager. Only the properties registered under the interface class
			// name are matched against the filter.
			Dictionary<?, ?> properties = bundleActivationManager.getExportedServiceProperties(interfaceClassName);
			@SuppressWarnings("unchecked")
			boolean found = filter.match((Dictionary<String, ?>) properties);
			if (found != true) {
				String template = Messages.getServerString(NLS_FAILED_TO_FIND_SERVICE_WITH_MATCHING_FILTER);
				String message = NLS.bind(template, interfaceClassName, new Object[] { filter });
				// A mismatch raises the checked not-found exception carrying the interface name
				// and filter, rather than returning null.
				throw new ServiceNotFoundCheckedException(message, interfaceClassName, filter);
			}
		}
		
		// Obtain the service registered with the desired class name.
		@SuppressWarnings("unchecked")
		T service = (T) bundleActivationManager.getExportedService(interfaceClassName);
		// The cast to T is unchecked, so a service of another type surfaces as a
		// ClassCastException where the caller uses the result.
		return service;
	}
	
	protected IAbstractServiceElementDescriptor getServiceElementDescriptor() {
		return getServiceProviderElementDescriptor();
	}

	private IServiceProviderElementDescriptor getServiceProviderElementDescriptor() {
		return serviceProviderElementDescriptor;
	}

	private void setServiceProviderElementDescriptor(IServiceProviderElementDescriptor serviceProviderElementDescriptor) {
		this.serviceProviderElementDescriptor = serviceProviderElementDescriptor;
	}
	
}
