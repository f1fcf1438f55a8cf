// A small stand-in for the SAT activation toolkit: only what this project uses.
package org.eclipse.soda.sat.core.internal.framework.bundle;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.soda.sat.core.framework.interfaces.IBundleActivationManager;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Creates the activation managers and keeps those that are started, so that stopping the
 * toolkit stops any manager still running.
 */
public class Activator implements BundleActivator {

	private static final List<BundleActivationManager> MANAGERS = new ArrayList<BundleActivationManager>();

	public static IBundleActivationManager createBundleActivationManager() {
		return new BundleActivationManager();
	}

	/**
	 * The managers currently started, oldest first.
	 */
	public static List<IBundleActivationManager> getStartedManagers() {
		synchronized (MANAGERS) {
			return new ArrayList<IBundleActivationManager>(MANAGERS);
		}
	}

	static void managerStarted(BundleActivationManager manager) {
		synchronized (MANAGERS) {
			MANAGERS.add(manager);
		}
	}

	static void managerStopped(BundleActivationManager manager) {
		synchronized (MANAGERS) {
			MANAGERS.remove(manager);
		}
	}

	public void start(BundleContext context) throws Exception {
		// managers are created on demand
	}

	/**
	 * Stops the managers still running, newest first.
	 */
	public void stop(BundleContext context) throws Exception {
		List<IBundleActivationManager> managers = getStartedManagers();
		for (int i = managers.size() - 1; i >= 0; i--) {
			managers.get(i).stop();
		}
	}
}
