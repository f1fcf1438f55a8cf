// A small stand-in for the SAT activation toolkit: only what this project uses.
package org.eclipse.soda.sat.internal.equinox.console.cmdprov.bundle;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.eclipse.osgi.framework.console.CommandProvider;
import org.eclipse.soda.sat.core.framework.interfaces.IBundleActivationManager;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Registers an OSGi console command, <code>sat</code>, listing the started activation managers.
 */
public class Activator implements BundleActivator {

	private ServiceRegistration<CommandProvider> registration;

	public void start(BundleContext context) throws Exception {
		CommandProvider provider = new CommandProvider() {
			public String getHelp() {
				return "\tsat - list the activation managers and whether they are active\n"; //$NON-NLS-1$
			}

			@SuppressWarnings("unused")
			public void _sat(CommandInterpreter interpreter) {
				for (IBundleActivationManager manager : org.eclipse.soda.sat.core.internal.framework.bundle.Activator.getStartedManagers()) {
					interpreter.println(manager);
				}
			}
		};
		registration = context.registerService(CommandProvider.class, provider, null);
	}

	public void stop(BundleContext context) throws Exception {
		if (registration != null) {
			registration.unregister();
			registration = null;
		}
	}
}
