/*
 * Describes a serviceProvider configuration element and lazily builds the service it names.
 * initialize reads the componentId, implementationClass and startPolicy attributes, processChild
 * turns prerequisites and provides children into their own descriptors, and checkElement then
 * insists the two attributes are set and children exist. The implementation is created on first
 * request by instantiating the implementationClass attribute, checked to be an IService, and
 * cached in a field that is read and written only while holding this descriptor's lock, so
 * concurrent callers share one instance. providesInterface answers whether any provided service
 * declares a given interface name.
 */
package com.ibm.team.repository.common.transport.internal.registry;

import com.ibm.team.repository.common.transport.AbstractElementDescriptor;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.internal.nls.Messages;
import com.ibm.team.repository.common.transport.services.IService;
import com.ibm.team.repository.common.util.NLS;

import java.util.Iterator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;

/**
 * An object describing a <b>serviceProvider</b> configuration element.
 */
public class ServiceProviderElementDescriptor
	extends AbstractElementDescriptor
	implements IServiceProviderElementDescriptor {

	// Constants
	private static final String FAILED_TO_CREATE_SERVICE_INSTANCE = "ServiceProviderElementDescriptor.FailedToCreateServiceInstance"; //$NON-NLS-1$
	private static final String SERVICE_IMPLEMENTED_DOES_NOT_IMPLEMENT_ISERVICE = "ServiceProviderElementDescriptor.ServiceImplementedDoesNotImplementIService"; //$NON-NLS-1$
	/**
	 * Message keys looked up through Messages.getServerString and filled in with NLS.bind when
	 * reporting failures or an unrecognised start policy.
	 */
	private static final String SERVICE_PROVIDER_ELEMENT_DESCRIPTOR_UNKNOWN_START_POLICY = "ServiceProviderElementDescriptor.UnknownStartPolicy"; //$NON-NLS-1$

	// Instance variables
	/* Attributes */
	private String componentIdAttribute;
	private String implementationClassAttribute;
	/**
	 * Set by initialize; an unrecognised value falls back to EARLY, so only EARLY or LAZY is ever
	 * stored.
	 */
	private StartPolicy startPolicy;
	/* Children */
	private IPrerequisitesElementDescriptor prerequisitesElementDescriptor;
	/**
	 * Stays null when the element has no provides child; providesInterface allows for this.
	 */
	private IProvidesElementDescriptor providesElementDescriptor;
	/* Auxiliary slots */
	private IService implementation;
	
	/**
	 * Constructor
	 * @param element
	 */
	public ServiceProviderElementDescriptor(IConfigurationElement element) {
		super(element, "serviceProvider"); //$NON-NLS-1$
	}

	/**
	 * Reads the cache without creating anything; callers hold the lock on this descriptor before
	 * using it.
	 */
	private IService basicGetImplementation() {
		return implementation;
	}

	private void checkComponentIdAttribute() {
		String value = getComponentIdAttribute();
		checkAttributeIsSet(value, "componentId"); //$NON-NLS-1$
	}

	/**
	 * The superclass checks run first, then both required attributes, then the presence of
	 * children.
	 */
	protected void checkElement() {
		super.checkElement();
		checkComponentIdAttribute();
		checkImplementationClassAttribute();
		checkHasChildren();
	}

	private void checkImplementationClassAttribute() {
		String value = getImplementationClassAttribute();
		checkAttributeIsSet(value, "implementationClass"); //$NON-NLS-1$
	}

	/**
	 * Every failure ends as a TeamServiceRegistryException: a null instance and a CoreException
	 * both give the generic "failed to create" message built from componentId and class name, and
	 * an object that is not an IService gives a message naming the class and the IService
	 * interface.
	 */
	private IService createImplementation()
		throws TeamServiceRegistryException {
		
		// Get the component id and the implementation class name.
		IService implementation = null;
		String componentId = getComponentIdAttribute();
		String implementationClassName = getImplementationClassAttribute();
		try {
			// Attempt to create the implementation.
			Object object = createInstance("implementationClass"); //$NON-NLS-1$
		
			// Verify that the service class implements the IService interface.
			if (object != null) {
				// The type check happens before the cast, so a wrong class yields a descriptive
				// exception rather than a ClassCastException.
				if (object instanceof IService) {
					implementation = (IService) object;
				}
				else {
					String template = Messages.getServerString(SERVICE_IMPLEMENTED_DOES_NOT_IMPLEMENT_ISERVICE);
					String className = implementationClassName;
					String interfaceName = IService.class.getName();
					String message = NLS.bind(template, className, new Object[] { interfaceName });
					throw new TeamServiceRegistryException(message);
				}
			}
			else {
				String template = Messages.getServerString(FAILED_TO_CREATE_SERVICE_INSTANCE);
				String message = NLS.bind(template, componentId, new Object[] { implementationClassName });
				throw new TeamServiceRegistryException(message);
			}
		} catch (CoreException e) {
			// The CoreException's status message and underlying exception are kept as an inner
			// TeamServiceRegistryException, which becomes the cause of the outer one.
			IStatus status = e.getStatus();
			TeamServiceRegistryException exception = new TeamServiceRegistryException(status.getMessage(), status.getException());
			String template = Messages.getServerString(FAILED_TO_CREATE_SERVICE_INSTANCE);
			String message = NLS.bind(template, componentId, new Object[] { implementationClassName });
			throw new TeamServiceRegistryException(message, exception);
		}
		return implementation;
	}

	public String getComponentIdAttribute() {
		return componentIdAttribute;
	}

	public IService getImplementation()
		throws TeamServiceRegistryException {
		
		// Holding the lock across check, create and store means two threads asking at once cannot
		// both create an instance; if creation throws, nothing is cached and the next call tries
		// again.
		synchronized (this) {
			// Get the existing implementation.
			IService service = basicGetImplementation();
			
			// Create an implementation if necessary.
			if (service == null) {
				service = createImplementation();
				setImplementation(service);
			}
			
			// Return the cached implementation.
			service = implementation;
			return service;
		}
	}
	
	/**
	 * Create a service implementation if <code>createIfNecessary</code> is <code>true</code>.
	 * 
	 * @param createIfNecessary Should an implementation be created if necessary?
	 * @return may be <code>null</code> if one does not exist and <code>createIfNecessary</code> is <code>false</code>
	 * @throws TeamServiceRegistryException
	 */
	public IService getImplementation(boolean createIfNecessary) 
		throws TeamServiceRegistryException {
		
		// Same locking as the no-argument form; with createIfNecessary false this only reports the
		// cached instance and returns null when none exists yet.
		synchronized (this) {
			// Get the existing implementation.
			IService service = basicGetImplementation();
			
			// Create an implementation if necessary.
			if ((service == null) && (createIfNecessary)) {
				service = createImplementation();
				setImplementation(service);
			}
			
			return service;
		}
	}
	
	public Class getImplementationClass()
		throws ClassNotFoundException {
		String implementationClassName = getImplementationClassAttribute();
		// The class is loaded on each call, not cached; a ClassNotFoundException propagates, and
		// ServiceProviderActivationManagerOwner.getImplementationClass wraps it in a
		// TeamServiceRegistryException naming the class and bundle.
		Class serviceClass = loadClass(implementationClassName);
		return serviceClass;
	}

	public String getImplementationClassAttribute() {
		return implementationClassAttribute;
	}

	public IPrerequisitesElementDescriptor getPrerequisitesElementDescriptor() {
		return prerequisitesElementDescriptor;
	}

	public IProvidesElementDescriptor getProvidesElementDescriptor() {
		return providesElementDescriptor;
	}

	public StartPolicy getStartPolicy() {
		return startPolicy;
	}

	/**
	 * Initializes this descriptor.
	 * 
	 */
	protected void initialize() {
		super.initialize();
		setComponentIdAttribute(getAttribute("componentId")); //$NON-NLS-1$
		setImplementationClassAttribute(getAttribute("implementationClass")); //$NON-NLS-1$
		// EARLY's name is passed as the default for the startPolicy attribute, then setStartPolicy
		// maps the text to the enum.
		setStartPolicy(getAttribute("startPolicy", StartPolicy.EARLY.name())); //$NON-NLS-1$
	}

	private void printComponentIdAttributeOn(StringBuffer aStringBuffer) {
		String value = getComponentIdAttribute();
		printOn(aStringBuffer, "componentId", value); //$NON-NLS-1$
	}

	private void printImplementationClassAttributeOn(StringBuffer aStringBuffer) {
		String value = getImplementationClassAttribute();
		printOn(aStringBuffer, "implementationClass", value); //$NON-NLS-1$
	}

	/**
	 * Attributes are appended in a fixed order after the base description: implementation class,
	 * bundle symbolic name, component id, start policy.
	 */
	protected void printOn(StringBuffer aStringBuffer) {
		basicPrintOn(aStringBuffer);
		printImplementationClassAttributeOn(aStringBuffer);
		printBundleSymbolicNameOn(aStringBuffer);
		printComponentIdAttributeOn(aStringBuffer);
		printStartPolicyOn(aStringBuffer);
	}

	private void printStartPolicyOn(StringBuffer aStringBuffer) {
		Object value = getStartPolicy();
		printOn(aStringBuffer, "startPolicy", value); //$NON-NLS-1$
	}

	protected void processChild(IConfigurationElement child) {
		// Process the PREREQUISITES element.
		String childName = child.getName();
		// Names are compared ignoring case, so "Prerequisites" also matches; a second child of the
		// same kind replaces the descriptor stored for the first.
		if (childName.equalsIgnoreCase("prerequisites")) { //$NON-NLS-1$
			IPrerequisitesElementDescriptor prerequisitesElementDescriptor = new PrerequisitesElementDescriptor(child);
			setPrerequisitesElementDescriptor(prerequisitesElementDescriptor);
		}
		
		// Process the PROVIDES element.
		else if (childName.equalsIgnoreCase("provides")) { //$NON-NLS-1$
			IProvidesElementDescriptor providesElementDescriptor = new ProvidesElementDescriptor(child);
			setProvidesElementDescriptor(providesElementDescriptor);
		}
		
		// Process other children.
		else {
			// Children other than prerequisites and provides go to the superclass handling.
			super.processChild(child);
		}
	}

	private void setComponentIdAttribute(String aString) {
		componentIdAttribute = aString;
	}

	private void setImplementation(IService anIService) {
		implementation = anIService;
	}

	private void setImplementationClassAttribute(String aString) {
		implementationClassAttribute = aString;
	}

	private void setPrerequisitesElementDescriptor(IPrerequisitesElementDescriptor aPrerequisitesElementDescriptor) {
		prerequisitesElementDescriptor = aPrerequisitesElementDescriptor;
	}

	private void setProvidesElementDescriptor(IProvidesElementDescriptor aProvidesElementDescriptor) {
		providesElementDescriptor = aProvidesElementDescriptor;
	}

	private void setStartPolicy(String aString) {
		StartPolicy value = null;
		// Matching ignores case: "lazy" gives LAZY and "Early" gives EARLY, while something like
		// "late" gives EARLY and logs a warning naming both the rejected value and the EARLY
		// fallback.
		if (aString.equalsIgnoreCase(StartPolicy.EARLY.name())) {
			value = StartPolicy.EARLY;
		} else if (aString.equalsIgnoreCase(StartPolicy.LAZY.name())) {
			value = StartPolicy.LAZY;
		} else {
			value = StartPolicy.EARLY;
			String template = Messages.getServerString(SERVICE_PROVIDER_ELEMENT_DESCRIPTOR_UNKNOWN_START_POLICY);
			String message = NLS.bind(template, aString, new Object[] { value });
			logWarning(message);
		}
		startPolicy = value;
	}
	
	public boolean providesInterface(String interfaceName) {
		IProvidesElementDescriptor descriptor = getProvidesElementDescriptor();
		if (descriptor != null) {
			// Walks every provided service of the single provides child; returns false when there
			// is no provides child at all.
			for (Iterator iter = descriptor.getProvidedServiceElementDescriptors().iterator(); iter.hasNext();) {
				IProvidedServiceElementDescriptor provided = (IProvidedServiceElementDescriptor) iter.next();
				// Interface names are compared exactly, case-sensitively, unlike the
				// case-insensitive matching of child element names.
				if (provided.getInterfaceAttribute().equals(interfaceName)) {
					return true;
				}
			}
		}
		return false;
	}
}
