package com.ibm.team.repository.common.transport.internal.registry;

import com.ibm.team.repository.common.transport.AbstractElementDescriptor;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * A <code>PropertiesElementDescriptor</code> is a value object that contains
 * the attributes of a <code>properties</code> element.
 */
class PropertiesElementDescriptor extends AbstractElementDescriptor implements IPropertiesElementDescriptor {

	/**
	 * This is a value object. If new state or behavior is added check whether it
	 * requires the object to be initialized that a <code>transient</code> field
	 * can be used.
	 */
	private IPropertiesElementDescriptor delegate;

	/**
	 * Create an instance of the receiver based upon the specified
	 * configuration element.
	 * 
	 * @param configurationElement
	 *            the configuration element to use to initialize the state of
	 *            the receiver.
	 */
	PropertiesElementDescriptor(IConfigurationElement configurationElement) {
		// Passes "properties" as the element name this descriptor handles.
		super(configurationElement, "properties");
	}

	@Override
	public void add(IPropertyElementDescriptor property) {
		final IPropertiesElementDescriptor delegate = getDelegate();

		delegate.add(property);
	}

	private IPropertiesElementDescriptor getDelegate() {
		return this.delegate;
	}

	@Override
	public List<IPropertyElementDescriptor> getPropertyElementDescriptors() {
		final IPropertiesElementDescriptor delegate = getDelegate();
		final List<IPropertyElementDescriptor> result = delegate.getPropertyElementDescriptors();

		return result;
	}

	@Override
	protected void initialize() {
		super.initialize();

		// The delegate holds the property list. add, remove and the getter all forward to it, so
		// it must be set before children are processed.
		setDelegate(new SimplePropertiesElementDescriptor());
	}

	private void printDelegateOn(StringBuffer buffer) {
		Object delegate = getDelegate();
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

		// The "property" name is matched case-insensitively. Any other child goes to the
		// superclass.
		if (name.equalsIgnoreCase("property")) { //$NON-NLS-1$

			final IPropertyElementDescriptor property = new PropertyElementDescriptor(childConfigurationElement);

			add(property);

		} else {
			super.processChild(childConfigurationElement);
		}
	}

	@Override
	public void remove(IPropertyElementDescriptor property) {
		// Removal is forwarded unchanged, so its behaviour for an absent property is whatever the
		// delegate does.
		final IPropertiesElementDescriptor delegate = getDelegate();

		delegate.remove(property);
	}

	private void setDelegate(IPropertiesElementDescriptor delegate) {
		this.delegate = delegate;
	}
}
