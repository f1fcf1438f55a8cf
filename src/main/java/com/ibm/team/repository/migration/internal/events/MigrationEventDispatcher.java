package com.ibm.team.repository.migration.internal.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the events of importing, exporting and migrating repository data on to the registered
 * listeners.
 */
public class MigrationEventDispatcher {

	public static final MigrationEventDispatcher INSTANCE = new MigrationEventDispatcher();

	private final List<IRepositoryImportExportListener> listeners = new CopyOnWriteArrayList<IRepositoryImportExportListener>();

	private MigrationEventDispatcher() {
	}

	/**
	 * Registers the listener; registering it again has no effect.
	 */
	public void addRepositoryImportExportListener(IRepositoryImportExportListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Tells the listeners that a migration handler failed.
	 */
	public void fireMigrationHandlerError(String message, Throwable throwable) {
		for (IRepositoryImportExportListener listener : listeners) {
			listener.migrationHandlerError(message, throwable);
		}
	}
}
