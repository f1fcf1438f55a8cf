/*
 * Describes an extensionService element and runs its implementation. initialize and processChild
 * read componentId, implementationClass and the prerequisites, and addRequiredPrerequisiteService
 * can add required services in code. start creates an activation manager owner that tracks those
 * services, and registers this descriptor with the extension service registry. getImplementation
 * starts the descriptor if needed, forces activation and returns the instance that
 * getImplemenationWithoutActivation created and cached. An activation handler turns the owner's
 * callbacks into listener calls, and stop stops the owner, clears it and unregisters the
 * descriptor.
 */
package com.ibm.team.repository.common.transport.registry;

import com.ibm.team.repository.common.transport.AbstractElementDescriptor;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.internal.registry.ExtensionServiceActivationManagerOwner;
import com.ibm.team.repository.common.transport.internal.registry.ExtensionServiceRegistry;
import com.ibm.team.repository.common.transport.internal.registry.IExtensionServiceActivationHandler;
import com.ibm.team.repository.common.transport.internal.registry.IPrerequisitesElementDescriptor;
import com.ibm.team.repository.common.transport.internal.registry.IRequiredServiceElementDescriptor;
import com.ibm.team.repository.common.transport.internal.registry.PrerequisitesElementDescriptor;
import com.ibm.team.repository.common.transport.internal.registry.SimplePrerequisitesElementDescriptor;
import com.ibm.team.repository.common.transport.services.IService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.soda.sat.core.internal.framework.bundle.Activator;
import org.osgi.framework.BundleContext;

/**
 * An <b>extensionService</b> element with <b>componentId</b> and <b>implementationClass</b>
 * attributes and an optional <b>prerequisites</b> child. The implementation must implement both
 * the interface given and {@link IService}.
 *
 * @param <T> the interface the implementation is used through
 */
public class ExtensionServiceElementDescriptor<T> extends AbstractElementDescriptor implements IExtensionServiceElementDescriptor<T> {

	private String componentIdAttribute;
	private String implementationClassAttribute;
	private IPrerequisitesElementDescriptor prerequisitesElementDescriptor;
	private Class<T> interfaceClass;
	/**
	 * Created once and then cached; it stays null until getImplemenationWithoutActivation is
	 * called with create set to true.
	 */
	private T implementation;
	/**
	 * Non-null only between a successful start and the next stop; it is read and written under
	 * this descriptor's lock.
	 */
	private ExtensionServiceActivationManagerOwner<?> owner;
	/**
	 * Copy-on-write, because the activation handler iterates over it without a lock while
	 * listeners may be added or removed.
	 */
	private final List<IExtensionServiceElementDescriptorListener<T>> listeners = new CopyOnWriteArrayList<IExtensionServiceElementDescriptorListener<T>>();

	/**
	 * @param element an <b>extensionService</b> element
	 * @param interfaceClass the interface the implementation is used through
	 */
	public ExtensionServiceElementDescriptor(IConfigurationElement element, Class<T> interfaceClass) {
		super(element, "extensionService"); //$NON-NLS-1$
		this.interfaceClass = interfaceClass;
	}

	@Override
	protected void checkElement() {
		super.checkElement();
		checkAttributeIsSet(getComponentIdAttribute(), "componentId"); //$NON-NLS-1$
		checkAttributeIsSet(getImplementationClassAttribute(), "implementationClass"); //$NON-NLS-1$
	}

	public String getComponentIdAttribute() {
		return componentIdAttribute;
	}

	public synchronized T getImplemenationWithoutActivation(boolean create) throws TeamServiceRegistryException {
		// With create false and no instance yet, the method returns null without loading anything.
		if (implementation == null && create) {
			Object object;
			try {
				object = createInstance("implementationClass"); //$NON-NLS-1$
			} catch (CoreException e) {
				throw new TeamServiceRegistryException(e.getStatus().getMessage(), e);
			}
			// The object is rejected unless it implements both interfaces. A rejected object is
			// not cached, so the next call with create set to true tries to create it again.
			if (!(object instanceof IService) || !interfaceClass.isInstance(object)) {
				throw new TeamServiceRegistryException("The extension service class " + implementationClassAttribute + " does not implement " //$NON-NLS-1$ //$NON-NLS-2$
						+ interfaceClass.getName() + " and " + IService.class.getName()); //$NON-NLS-1$
			}
			implementation = interfaceClass.cast(object);
		}
		return implementation;
	}

	public T getImplementation() throws TeamServiceRegistryException {
		ExtensionServiceActivationManagerOwner<?> current;
		synchronized (this) {
			// Starting under the lock means that two concurrent callers create at most one owner.
			if (owner == null) {
				start();
			}
			current = owner;
		}
		// Activation runs outside this descriptor's lock. The result is then read with create
		// false, so it is null if activation did not create the instance.
		current.forceActivate();
		return getImplemenationWithoutActivation(false);
	}

	@SuppressWarnings("unchecked")
	public Class<T> getImplementationClass() throws ClassNotFoundException {
		return loadClass(getImplementationClassAttribute());
	}

	public String getImplementationClassAttribute() {
		return implementationClassAttribute;
	}

	public synchronized void addRequiredPrerequisiteService(Class<?> serviceInterface) {
		final String name = serviceInterface.getName();
		// Without a prerequisites child, a list-based descriptor is created on first use.
		if (prerequisitesElementDescriptor == null) {
			prerequisitesElementDescriptor = new SimplePrerequisitesElementDescriptor();
		}
		// A name that is already required is skipped, so adding the same interface twice has no
		// effect.
		if (prerequisitesElementDescriptor.getRequiredServiceElementDescriptors(name) == null) {
			prerequisitesElementDescriptor.addRequiredService(new IRequiredServiceElementDescriptor() {
				public String getInterfaceAttribute() {
					return name;
				}
			});
		}
	}

	public Class<T> getInterfaceClass() {
		return interfaceClass;
	}

	public IPrerequisitesElementDescriptor getPrerequisitesElementDescriptor() {
		return prerequisitesElementDescriptor;
	}

	@Override
	protected void initialize() {
		super.initialize();
		componentIdAttribute = getAttribute("componentId"); //$NON-NLS-1$
		implementationClassAttribute = getAttribute("implementationClass"); //$NON-NLS-1$
	}

	@Override
	protected void printOn(StringBuffer buffer) {
		super.printOn(buffer);
		printOn(buffer, "componentId", componentIdAttribute); //$NON-NLS-1$
		printOn(buffer, "implementationClass", implementationClassAttribute); //$NON-NLS-1$
	}

	@Override
	protected void processChild(IConfigurationElement child) {
		// The match ignores case. A second prerequisites child replaces the descriptor made for
		// the first.
		if (child.getName().equalsIgnoreCase("prerequisites")) { //$NON-NLS-1$
			prerequisitesElementDescriptor = new PrerequisitesElementDescriptor(child);
		} else {
			super.processChild(child);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public synchronized void start() throws TeamServiceRegistryException {
		if (owner != null) {
			return;
		}
		// The owner is created before the bundle context is checked. If the context is null, the
		// new owner is dropped without ever being started.
		ExtensionServiceActivationManagerOwner<?> created = new ExtensionServiceActivationManagerOwner(Activator.createBundleActivationManager(), this, createActivationHandler());
		BundleContext context = getBundleContext();
		if (context == null) {
			throw new TeamServiceRegistryException("The bundle " + getBundleSymbolicName() + " of the extension service " //$NON-NLS-1$ //$NON-NLS-2$
					+ implementationClassAttribute + " is not active"); //$NON-NLS-1$
		}
		// owner is set before created.start runs, because the activation handler ignores an
		// activation while owner is null. An activation during start therefore still reaches the
		// listeners.
		owner = created;
		ExtensionServiceRegistry.INSTANCE.add(this);
		try {
			created.start(context);
		} catch (Exception e) {
			// The owner is stopped, cleared and unregistered, so a later start begins again from
			// nothing.
			created.stop();
			owner = null;
			ExtensionServiceRegistry.INSTANCE.remove(this);
			throw new TeamServiceRegistryException("Failed to start the extension service " + implementationClassAttribute, e); //$NON-NLS-1$
		}
	}

	public void addListener(IExtensionServiceElementDescriptorListener<T> listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(IExtensionServiceElementDescriptorListener<T> listener) {
		listeners.remove(listener);
	}

	/**
	 * Passes activation and deactivation on to the listeners. The owner calls the handler after
	 * every activation attempt, including one that found the implementation active already or
	 * could not bind it, so only the changes between active and inactive are passed on.
	 */
	private IExtensionServiceActivationHandler createActivationHandler() {
		return new IExtensionServiceActivationHandler() {
			// Records the last state passed on to the listeners, so repeated callbacks in the same
			// state are dropped.
			private boolean active;

			public void handleServiceActivated() {
				ExtensionServiceActivationManagerOwner<?> current = owner;
				synchronized (this) {
					// No activation is passed on once stop has cleared owner, or while the owner
					// reports no required services.
					if (active || current == null || current.getRequiredServices() == null) {
						return;
					}
					active = true;
				}
				// Listeners are called after the handler's lock is released.
				for (IExtensionServiceElementDescriptorListener<T> listener : listeners) {
					listener.activated(ExtensionServiceElementDescriptor.this);
				}
			}

			/**
			 * The listeners hear of a deactivation while the implementation is still bound, so that they
			 * can still ask for it.
			 */
			public void handleServiceDeactivating() {
				synchronized (this) {
					if (!active) {
						return;
					}
					active = false;
				}
				for (IExtensionServiceElementDescriptorListener<T> listener : listeners) {
					listener.deactivated(ExtensionServiceElementDescriptor.this);
				}
			}

			// Nothing is left to pass on; the listeners were told in handleServiceDeactivating.
			public void handleServiceDeactivated() {
			}
		};
	}

	public void stop() {
		ExtensionServiceActivationManagerOwner<?> current;
		synchronized (this) {
			// The owner is stopped outside the lock and only cleared afterwards. A stop before any
			// start finds no owner and just removes the descriptor from the registry.
			current = owner;
		}
		if (current != null) {
			current.stop();
		}
		synchronized (this) {
			owner = null;
		}
		ExtensionServiceRegistry.INSTANCE.remove(this);
	}
}
