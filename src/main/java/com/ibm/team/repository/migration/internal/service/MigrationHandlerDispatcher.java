package com.ibm.team.repository.migration.internal.service;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.migration.internal.events.MigrationEventDispatcher;
import com.ibm.team.repository.migration.internal.impl.IMigrationHandler;
import com.ibm.team.repository.migration.internal.util.ItemMigrationHandlerRegistry;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.EPackage;

/**
 * Runs the migration handlers contributed to the "migration" extension point after tables have
 * been added to the repository. A handler that fails is reported to the
 * {@link MigrationEventDispatcher}; the other handlers still run.
 */
public class MigrationHandlerDispatcher {

	private final Map<String, IMigrationHandler> handlers = new LinkedHashMap<String, IMigrationHandler>();
	private Map<String, String> parameters = new HashMap<String, String>();

	/**
	 * Chooses and starts the handler of each package: the one for the version the package's data
	 * is at, or the package's default handler when it has no data yet (a null version).
	 *
	 * @param versions the version of each package's data, by namespace URI
	 */
	public synchronized void initializeMigrationHandlers(Map<String, String> versions) {
		handlers.clear();
		ItemMigrationHandlerRegistry registry = ItemMigrationHandlerRegistry.INSTANCE;
		for (Map.Entry<String, String> entry : versions.entrySet()) {
			String packageUri = entry.getKey();
			String version = entry.getValue();
			IMigrationHandler handler = version == null ? registry.getDefaultMigrationHandler(packageUri)
					: registry.getMigrationHandler(packageUri, version);
			if (handler == null) {
				continue;
			}
			handler.setVersionOfExportedData(version);
			handler.start();
			handlers.put(packageUri, handler);
		}
	}

	/**
	 * Passes the parameters to the chosen handlers, and to the bridge handlers when they run.
	 */
	public synchronized void setMigrationParameters(Map<String, String> migrationParameters) {
		parameters = new HashMap<String, String>(migrationParameters);
		for (IMigrationHandler handler : handlers.values()) {
			handler.setMigrationParameters(parameters);
		}
	}

	/**
	 * @return whether the handler of the package decides to export the item's state; without a
	 *         handler every state is exported
	 */
	public synchronized boolean shouldExportItemState(IItem item, boolean isCurrent, String nsUri) throws TeamRepositoryException {
		IMigrationHandler handler = handlers.get(nsUri);
		return handler == null || handler.shouldExportItemState(item, isCurrent);
	}

	/**
	 * Runs the post-add-tables step of the package's handler, if it has one.
	 */
	public synchronized void postAddTables(EPackage ePackage) {
		IMigrationHandler handler = handlers.get(ePackage.getNsURI());
		if (handler != null) {
			runPostAddTables(handler);
		}
	}

	/**
	 * Runs the post-add-tables step of the default handlers of packages that are not stored in this
	 * server, which bridge data of those packages to the installed ones.
	 */
	public synchronized void postAddTablesForBridgeHandlers() {
		ItemMigrationHandlerRegistry registry = ItemMigrationHandlerRegistry.INSTANCE;
		Set<String> bridgePackages = new LinkedHashSet<String>();
		for (IMigrationHandler handler : registry.getMigrationHandlers()) {
			String packageUri = handler.getNamespaceURI();
			if (packageUri != null && !handlers.containsKey(packageUri)) {
				bridgePackages.add(packageUri);
			}
		}
		for (String packageUri : bridgePackages) {
			IMigrationHandler handler = registry.getDefaultMigrationHandler(packageUri);
			if (handler == null) {
				continue;
			}
			handler.setMigrationParameters(parameters);
			handler.start();
			runPostAddTables(handler);
		}
	}

	private void runPostAddTables(IMigrationHandler handler) {
		String message = NLS.bind("The migration handler {0} of {1} failed after adding tables", handler.getName(), //$NON-NLS-1$
				handler.getNamespaceURI());
		try {
			IStatus status = handler.postAddTables();
			if (status != null && !status.isOK()) {
				MigrationEventDispatcher.INSTANCE.fireMigrationHandlerError(message + ": " + status.getMessage(), status.getException()); //$NON-NLS-1$
			}
		} catch (TeamRepositoryException e) {
			MigrationEventDispatcher.INSTANCE.fireMigrationHandlerError(message, e);
		} catch (RuntimeException e) {
			MigrationEventDispatcher.INSTANCE.fireMigrationHandlerError(message, e);
		}
	}
}
