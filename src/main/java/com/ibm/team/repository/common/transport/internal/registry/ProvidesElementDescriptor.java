/*
 * Collects the providedService children of a provides element into a list, in the order they are
 * processed, and hands out that same list to callers such as OsgiServicesManager, which loads each
 * interface class and looks up wrapper factories from it.
 */
package com.ibm.team.repository.common.transport.internal.registry;

import com.ibm.team.repository.common.transport.AbstractElementDescriptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * A <b>provides</b> element holding <b>providedService</b> children.
 */
public class ProvidesElementDescriptor extends AbstractElementDescriptor implements IProvidesElementDescriptor {

	private List<IProvidedServiceElementDescriptor> providedServices;

	public ProvidesElementDescriptor(IConfigurationElement configurationElement) {
		super(configurationElement, "provides"); //$NON-NLS-1$
	}

	@Override
	protected void checkElement() {
		super.checkElement();
		checkHasChildren();
	}

	public List<IProvidedServiceElementDescriptor> getProvidedServiceElementDescriptors() {
		return providedServices;
	}

	@Override
	protected void initialize() {
		super.initialize();
		// Created here because processChild adds to it, so the list must exist before any child is
		// processed; a CopyOnWriteArrayList lets callers iterate while another thread adds without
		// a ConcurrentModificationException.
		providedServices = new CopyOnWriteArrayList<IProvidedServiceElementDescriptor>();
	}

	@Override
	protected void printOn(StringBuffer buffer) {
		super.printOn(buffer);
		printOn(buffer, "providedServices", providedServices); //$NON-NLS-1$
	}

	@Override
	protected void processChild(IConfigurationElement child) {
		if (child.getName().equalsIgnoreCase("providedService")) { //$NON-NLS-1$
			providedServices.add(new ProvidedServiceElementDescriptor(child));
		} else {
			super.processChild(child);
		}
	}
}
