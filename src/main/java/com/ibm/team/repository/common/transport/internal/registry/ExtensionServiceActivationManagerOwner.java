package com.ibm.team.repository.common.transport.internal.registry;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.internal.nls.Messages;
import com.ibm.team.repository.common.transport.registry.ExtensionServiceElementDescriptor;
import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptor;
import com.ibm.team.repository.common.transport.services.IService;
import com.ibm.team.repository.common.util.NLS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.soda.sat.core.framework.interfaces.IBundleActivationManager;
import org.eclipse.soda.sat.core.framework.interfaces.IProxyServiceHandler;
import org.eclipse.soda.sat.core.record.interfaces.IExportServiceRecord;

/**
 * Activates an extension service through the activation manager. It notifies an optional handler
 * around activation and deactivation.
 */
public class ExtensionServiceActivationManagerOwner<T extends IService> extends AbstractActivationManagerOwner<T> {
	private static final String NLS_FAILED_TO_LOAD_IMPLEMENTATION_CLASS = "ExtensionServiceActivationManagerOwner.FailedToLoadImplementationClass"; //$NON-NLS-1$

	private static final Log LOGGER = LogFactory.getLog(ExtensionServiceActivationManagerOwner.class);
			
	private ExtensionServiceElementDescriptor<T> descriptor;
	private IExtensionServiceActivationHandler handler;

	/**
	 * Create an instance of {@link ExtensionServiceActivationManagerOwner} that
	 * uses the specified manager to access the receiver's implementation,
	 * descriptor, and service host.
	 * 
	 * @param manager
	 *            The <code>IBundleActivationManager</code> used to process
	 *            activation actions, must not be <code>null</code>.
	 * @param serviceDescriptor
	 *            The <code>IExtensionServiceElementDescriptor</code> to be
	 *            activated, must not be <code>null</code>.
	 * @param serviceHandler
	 *            The <code>IExtensionServiceActivationHandler</code> to be
	 *            notified of activation changes or <code>null</code> to not
	 *            receive notifications.
	 */
	public ExtensionServiceActivationManagerOwner(
			IBundleActivationManager manager,
			ExtensionServiceElementDescriptor<T> serviceDescriptor,
			IExtensionServiceActivationHandler serviceHandler) {
		super(manager);

		setDescriptor(serviceDescriptor);
		setHandler(serviceHandler);
	}

	/**
	 * Create an instance of <code>IExportServiceRecord</code> that can be
	 * used to activate the receiver's implementation.
	 * 
	 * @param service
	 *            the service to export, must not be <code>null</code>.
	 * @return an instance of <code>IExportServiceRecord</code>.
	 * @throws TeamServiceRegistryException
	 *             is thrown if an exception occurs.
	 */
	public IExportServiceRecord createServiceRecord(T service)
			throws TeamServiceRegistryException {
		// With no optional types, the record exports only the most specific service interface.
		final List<Class<?>> optionalServiceTypes = Collections.emptyList();
		final IExportServiceRecord result = createServiceRecord(service,
				optionalServiceTypes);

		return result;
	}

	/**
	 * Create an instance of <code>IExportServiceRecord</code> that can be
	 * used to activate the receiver's implementation.
	 * 
	 * @param service
	 *            the service to export, must not be <code>null</code>.
	 * @param optionalServiceTypes
	 *            a list of the <code>Class</code>s for which the service is to
	 *            be possibly exposed by a <code>ProxyServiceObject</code>, if
	 *            the <code>Object</code> used to represent the service
	 *            implements the type.
	 * @return an instance of <code>IExportServiceRecord</code>.
	 * @throws TeamServiceRegistryException
	 *             is thrown if an exception occurs.
	 */
	public IExportServiceRecord createServiceRecord(T service,
			List<Class<?>> optionalServiceTypes)
			throws TeamServiceRegistryException {
		final Class<T> providedType = getDescriptor().getInterfaceClass();
		// Narrows the declared interface to the most specific subinterface that the implementation
		// declares.
		final Class<T> serviceinterface = findMostSpecificInterface(providedType, service);
		List<Class<?>> optionalTypes = new ArrayList<Class<?>>(
				optionalServiceTypes.size());

		for (Class<?> optionalServiceType : optionalServiceTypes) {
			// An optional type is exported only if the service object actually implements it.
			// Others are dropped silently.
			final boolean isProvided = optionalServiceType.isInstance(service);

			if (isProvided) {
				optionalTypes.add(optionalServiceType);
			}
		}

		final IProxyServiceHandler handler = createProxyServiceHandler(service,
				true);
		// Slot 0 always holds the service interface. The accepted optional types follow in list
		// order.
		Class[] interfaces = new Class[1 + optionalTypes.size()];

		interfaces[0] = serviceinterface;
		System.arraycopy(optionalTypes.toArray(), 0, interfaces, 1,
				optionalTypes.size());

		final IExportServiceRecord result = createExportProxyServiceRecord(
				interfaces, handler, null);

		return result;
	}

	@Override
	public void deactivate() {
		// The handler hears "deactivating" before the superclass deactivates and "deactivated"
		// only after it returns.
		notifyHandlerOfDeactivating();

		super.deactivate();

		notifyHandlerOfDeactivated();
	}

	@Override
	protected void doActivate(boolean forced) throws TeamServiceRegistryException {
		// The handler is notified only if the superclass activation returns without throwing.
		super.doActivate(forced);
		notifyHandlerOfActivation();
	}
	
	/**
	 * Walks from the implementation class up through its superclasses, inspecting only the
	 * interfaces each class declares directly. The result only ever narrows to a subtype of the
	 * current result. For example, with providedType IFoo and a class implementing IFooEx extends
	 * IFoo, the result is IFooEx. Once narrowed, a sibling subinterface is not assignable and is
	 * ignored. If nothing narrows, providedType is returned.
	 */
	private Class<T> findMostSpecificInterface(Class<T> providedType, T service) {
		Class<T> result = providedType;
		Class<?> serviceClass = service.getClass();
		
		while (serviceClass != null) {
			for (Class<?> implementedInterface : serviceClass.getInterfaces()) {
				if (implementedInterface.equals(result)) {
					continue;
				}
				
				if (result.isAssignableFrom(implementedInterface)) {
					result = (Class<T>) implementedInterface;
				}
			}
			
			serviceClass = serviceClass.getSuperclass();
		}
		
		return result;
	}

	public void forceActivate() throws TeamServiceRegistryException {
		doActivate(true);
	}

	@Override
	protected String getComponentId() {
		final IExtensionServiceElementDescriptor<T> descriptor = getDescriptor();
		final String result = descriptor.getComponentIdAttribute();

		return result;
	}

	private ExtensionServiceElementDescriptor<T> getDescriptor() {
		return this.descriptor;
	}

	private IExtensionServiceActivationHandler getHandler() {
		return this.handler;
	}

	@Override
	protected T getImplementation(boolean activate)
			throws TeamServiceRegistryException {
		final ExtensionServiceElementDescriptor<T> descriptor = getDescriptor();
		final T result = (T) descriptor.getImplemenationWithoutActivation(activate);

		return result;
	}

	@Override
	protected Class<T> getImplementationClass() {
		// When the class cannot be loaded, the error is logged and null is returned instead of
		// throwing.
		Class<T> result = null;
		final IExtensionServiceElementDescriptor<T> descriptor = getDescriptor();

		try {
			result = descriptor.getImplementationClass();
			
		} catch (ClassNotFoundException e) {
			final String className = descriptor.getImplementationClassAttribute();
			final String componentName = descriptor.getBundleSymbolicName();
			final String messagePattern = Messages.getServerString(NLS_FAILED_TO_LOAD_IMPLEMENTATION_CLASS);
			final String message = NLS.bind(messagePattern, className, new Object[]{componentName});
			
			LOGGER.error(message, e);
		}
		
		return result;
	}

	@Override
	public String getImplementationClassName() {
		final IExtensionServiceElementDescriptor<T> descriptor = getDescriptor();
		final String result = descriptor.getImplementationClassAttribute();

		return result;
	}

	@Override
	protected IProvidesElementDescriptor getProvidesElementDescriptor() {
		// An extension service has no provides element, so this is always null.
		return null;
	}

	@Override
	protected IAbstractServiceElementDescriptor getServiceElementDescriptor() {
		return getDescriptor();
	}

	private void notifyHandlerOfActivation() {
		final IExtensionServiceActivationHandler handler = getHandler();

		// The handler is optional. Without one, notifications are skipped.
		if (handler == null) {
			return;
		}

		handler.handleServiceActivated();
	}

	private void notifyHandlerOfDeactivated() {
		final IExtensionServiceActivationHandler handler = getHandler();

		if (handler == null) {
			return;
		}

		handler.handleServiceDeactivated();
	}

	private void notifyHandlerOfDeactivating() {
		final IExtensionServiceActivationHandler handler = getHandler();

		if (handler == null) {
			return;
		}

		handler.handleServiceDeactivating();
	}
	
	private void setDescriptor(ExtensionServiceElementDescriptor<T> serviceDescriptor) {
		this.descriptor = serviceDescriptor;
	}

	private void setHandler(IExtensionServiceActivationHandler serviceHandler) {
		this.handler = serviceHandler;
	}
}
