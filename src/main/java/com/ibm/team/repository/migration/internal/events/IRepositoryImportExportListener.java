package com.ibm.team.repository.migration.internal.events;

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
}
