package com.ibm.team.repository.migration.internal.events;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.UUID;

/**
 * Told about the problems that occur while repository data is imported, exported or migrated.
 */
public interface IRepositoryImportExportListener {

	/**
	 * A migration handler failed.
	 *
	 * @param message what failed
	 * @param throwable the cause, or null
	 */
	void migrationHandlerError(String message, Throwable throwable);

	/**
	 * Reading or writing an archive, or reading items to export, failed; the export goes on where it can.
	 *
	 * @param message what failed
	 * @param throwable the cause, or null
	 */
	default void exportError(String message, Throwable throwable) {
	}

	/**
	 * The export of an item begins.
	 */
	default void beginExportItem(IItemType itemType, UUID itemId) {
	}

	/**
	 * The export of an item ends, written or not.
	 */
	default void endExportItem(IItemType itemType, UUID itemId) {
	}
}
