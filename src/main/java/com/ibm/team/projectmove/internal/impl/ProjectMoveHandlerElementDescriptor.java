/*
 * Parses a handler element in steps: initialize reads the name attribute, processChild builds the
 * extension service descriptor from a nested extensionService child, and checkElement rejects the
 * element if no such child was found. Subclasses supply only the element name and the handler
 * interface. start, stop and getHandler all go to the extension service descriptor.
 */
package com.ibm.team.projectmove.internal.impl;

import com.ibm.team.repository.common.transport.AbstractElementDescriptor;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.registry.ExtensionServiceElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * A handler element of a <code>projectMoveHandler</code> extension (<code>sourceHandler</code>,
 * <code>targetHandler</code> or <code>dataHandler</code>): its <code>name</code> and the nested
 * <code>extensionService</code> element that names the handler's implementation.
 */
abstract class ProjectMoveHandlerElementDescriptor<T> extends AbstractElementDescriptor {

	private String nameAttribute;

	private ExtensionServiceElementDescriptor<T> extensionServiceElementDescriptor;

	ProjectMoveHandlerElementDescriptor(IConfigurationElement element, String elementName) {
		super(element, elementName);
	}

	/**
	 * @return the interface the handler implements
	 */
	protected abstract Class<T> getHandlerInterface();

	@Override
	protected void initialize() {
		super.initialize();
		nameAttribute = getAttribute("name"); //$NON-NLS-1$
	}

	@Override
	protected void processChild(IConfigurationElement child) {
		// Matched without regard to case; any other child goes to the base class.
		if (child.getName().equalsIgnoreCase("extensionService")) { //$NON-NLS-1$
			// A second extensionService child replaces the first.
			extensionServiceElementDescriptor = new ExtensionServiceElementDescriptor<T>(child, getHandlerInterface());
		} else {
			super.processChild(child);
		}
	}

	@Override
	protected void checkElement() {
		super.checkElement();
		// Without this check, start, stop and getHandler would later fail with a null pointer
		// instead of this message naming the element and bundle.
		if (extensionServiceElementDescriptor == null) {
			throw new IllegalArgumentException("The " + getElementName() + " element of bundle " + getBundleSymbolicName() //$NON-NLS-1$ //$NON-NLS-2$
					+ " has no nested extensionService element"); //$NON-NLS-1$
		}
	}

	public String getNameAttribute() {
		return nameAttribute;
	}

	public void start() throws TeamServiceRegistryException {
		extensionServiceElementDescriptor.start();
	}

	public void stop() throws TeamServiceRegistryException {
		extensionServiceElementDescriptor.stop();
	}

	/**
	 * @return the started handler
	 */
	protected T getHandler() throws TeamServiceRegistryException {
		return extensionServiceElementDescriptor.getImplementation();
	}
}
