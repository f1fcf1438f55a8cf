/*
 * Describes a prerequisites element by turning its requiredService, optionalService and
 * configurationProperties children into descriptors and storing them in a
 * SimplePrerequisitesElementDescriptor delegate. Every public query and mutation forwards to that
 * delegate, which only initialize creates. processChild feeds each child in through
 * addRequiredService, addOptionalService or setConfigurationPropertiesElementDescriptor. Because
 * of this, initialize must run before any child is processed and before any public method is
 * called.
 */
package com.ibm.team.repository.common.transport.internal.registry;

import com.ibm.team.repository.common.transport.AbstractElementDescriptor;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;

public class PrerequisitesElementDescriptor extends AbstractElementDescriptor
		implements IPrerequisitesElementDescriptor {
	/**
	 * Holds all prerequisite state for this descriptor. It stays null until initialize assigns it,
	 * so every forwarding method would throw NullPointerException if called earlier.
	 */
	private IPrerequisitesElementDescriptor delegate;

	/**
	 * Create an instance of the receiver based upon the specified
	 * configuration element.
	 * 
	 * @param configurationElement
	 *            the configuration element to use to initialize the state of
	 *            the receiver.
	 */
	public PrerequisitesElementDescriptor(IConfigurationElement configurationElement) {
		super(configurationElement, "prerequisites");
	}

	@Override
	public boolean addOptionalService(IOptionalServiceElementDescriptor optionalService) {
		final IPrerequisitesElementDescriptor delegate = getDelegate();
		// The boolean is whatever the delegate's add reports; no duplicate filtering happens in
		// this class.
		final boolean result = delegate.addOptionalService(optionalService);

		return result;
	}

	@Override
	public boolean addRequiredService(IRequiredServiceElementDescriptor requiredService) {
		final IPrerequisitesElementDescriptor delegate = getDelegate();
		final boolean result = delegate.addRequiredService(requiredService);

		return result;
	}

    @Override
    protected void checkElement() {
        // The superclass checks run first; checkHasChildren is then applied to this prerequisites
        // element.
        super.checkElement();
        
        checkHasChildren();
    }

	@Override
	public IConfigurationPropertiesElementDescriptor getConfigurationPropertiesElementDescriptor() {
		final IPrerequisitesElementDescriptor delegate = getDelegate();
		final IConfigurationPropertiesElementDescriptor result = delegate.getConfigurationPropertiesElementDescriptor();

		return result;
	}
	
	private IPrerequisitesElementDescriptor getDelegate() {
		return this.delegate;
	}

	@Override
	public List<IOptionalServiceElementDescriptor> getOptionalServiceElementDescriptors() {
		final IPrerequisitesElementDescriptor delegate = getDelegate();
		final List<IOptionalServiceElementDescriptor> result = delegate.getOptionalServiceElementDescriptors();

		return result;
	}

	@Override
	public IOptionalServiceElementDescriptor getOptionalServiceElementDescriptors(String interfaceClassName) {
		final IPrerequisitesElementDescriptor delegate = getDelegate();
		final IOptionalServiceElementDescriptor result = delegate.getOptionalServiceElementDescriptors(interfaceClassName);
			
		return result;
	}

	@Override
	public List<IRequiredServiceElementDescriptor> getRequiredServiceElementDescriptors() {
		final IPrerequisitesElementDescriptor delegate = getDelegate();
		final List<IRequiredServiceElementDescriptor> result = delegate.getRequiredServiceElementDescriptors();

		return result;
	}

	@Override
	public IRequiredServiceElementDescriptor getRequiredServiceElementDescriptors(String interfaceClassName) {
		final IPrerequisitesElementDescriptor delegate = getDelegate();
		final IRequiredServiceElementDescriptor result = delegate.getRequiredServiceElementDescriptors(interfaceClassName);

		return result;
	}

    @Override
    protected void initialize() {
        super.initialize();
        // Installs a new delegate each time initialize runs. Services added to an earlier delegate
        // are no longer reachable after that.
        this.setDelegate(new SimplePrerequisitesElementDescriptor());
    }

	private void printDelegateOn(StringBuffer buffer) {
		final Object delegate = getDelegate();
		// The whole delegate object is passed as the value, so its textual form decides what this
		// part of the output shows.
		printOn(buffer, "delegate", delegate);
	}

    @Override
    protected void printOn(StringBuffer buffer) {
        super.printOn(buffer);
        printDelegateOn(buffer);
    }
	
    @Override
    protected void processChild(IConfigurationElement childConfigurationElement) {
		final String name = childConfigurationElement.getName();

		// requiredService and optionalService are matched ignoring case, while
		// configurationProperties must match exactly. For example, a child named
		// ConfigurationProperties falls through to super.processChild.
		if (name.equalsIgnoreCase("requiredService")) { //$NON-NLS-1$

			final IRequiredServiceElementDescriptor descriptor = new RequiredServiceElementDescriptor(childConfigurationElement);

			addRequiredService(descriptor);

		} else if (name.equalsIgnoreCase("optionalService")) { //$NON-NLS-1$

			final IOptionalServiceElementDescriptor optionalService = new OptionalServiceElementDescriptor(childConfigurationElement);
		    
			addOptionalService(optionalService);

		} else if (name.equals("configurationProperties")) { //$NON-NLS-1$

			final ConfigurationPropertiesElementDescriptor value = new ConfigurationPropertiesElementDescriptor(
					childConfigurationElement);

			// Each configurationProperties child goes to the same setter, so with several such
			// children the delegate receives the last one last.
			setConfigurationPropertiesElementDescriptor(value);

		} else {
            // Any child name not handled above is left to the superclass's processing.
            super.processChild(childConfigurationElement);
        }
	}

	@Override
	public void removeOptionalServiceElementDescriptor(IOptionalServiceElementDescriptor optionalService) {
		final IPrerequisitesElementDescriptor delegate = getDelegate();
		
		delegate.removeOptionalServiceElementDescriptor(optionalService);
	}

	@Override
	public void removeRequiredServiceElementDescriptor(IRequiredServiceElementDescriptor requiredService) {
		final IPrerequisitesElementDescriptor delegate = getDelegate();
		
		delegate.removeRequiredServiceElementDescriptor(requiredService);
	}

	@Override
	public void setConfigurationPropertiesElementDescriptor(
			IConfigurationPropertiesElementDescriptor configurationPropertiesElementDescriptor) {
		final IPrerequisitesElementDescriptor delegate = getDelegate();
		
		delegate.setConfigurationPropertiesElementDescriptor(configurationPropertiesElementDescriptor);
	}
	
	/**
	 * The parameter is the concrete Simple class although the field has the interface type, so
	 * only that implementation can be installed through this setter.
	 */
	private void setDelegate(SimplePrerequisitesElementDescriptor delegate) {
		this.delegate = delegate;
	}
}
