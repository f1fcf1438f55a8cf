package com.ibm.team.repository.migration.internal.events;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.util.NLS;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Passes the events of importing, exporting and migrating repository data on to the registered
 * listeners.
 */
public class MigrationEventDispatcher {

	public static final MigrationEventDispatcher INSTANCE = new MigrationEventDispatcher();

	private static final Log LOGGER = LogFactory.getLog(MigrationEventDispatcher.class);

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

	/**
	 * Tells the listeners that the contexts of the imported change events could not all be set.
	 */
	public void fireErrorPostProcessingChangeEvents(String message, Throwable throwable) {
		fireMigrationHandlerError(message, throwable);
	}

	public void fireErrorPostProcessingChangeEvents(String message) {
		fireMigrationHandlerError(message, null);
	}

	/**
	 * Tells the listeners that the archive at the path could not be read.
	 */
	public void fireCannotReadArchiveError(String archivePath, Throwable throwable) {
		fireExportError(NLS.bind("The archive {0} cannot be read", archivePath), throwable); //$NON-NLS-1$
	}

	/**
	 * Tells the listeners that the items of the type could not be listed.
	 */
	public void fireRetrieveItemHandlesError(IItemType itemType, Throwable throwable) {
		fireExportError(NLS.bind("The items of type {0} cannot be listed", itemType), throwable); //$NON-NLS-1$
	}

	/**
	 * Tells the listeners that the item could not be read or written.
	 */
	public void fireRetrieveItemError(UUID itemId, Throwable throwable) {
		fireExportError(NLS.bind("The item {0} cannot be exported", itemId), throwable); //$NON-NLS-1$
	}

	/**
	 * Logs that an export failed and tells the listeners.
	 */
	public void fireExportError(String message, Throwable throwable) {
		LOGGER.error(message, throwable);
		for (IRepositoryImportExportListener listener : listeners) {
			listener.exportError(message, throwable);
		}
	}

	public void fireBeginExportItem(IItemType itemType, UUID itemId) {
		for (IRepositoryImportExportListener listener : listeners) {
			listener.beginExportItem(itemType, itemId);
		}
	}

	public void fireEndExportItem(IItemType itemType, UUID itemId) {
		for (IRepositoryImportExportListener listener : listeners) {
			listener.endExportItem(itemType, itemId);
		}
	}
}
