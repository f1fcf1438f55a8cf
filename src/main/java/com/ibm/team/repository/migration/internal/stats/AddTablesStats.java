package com.ibm.team.repository.migration.internal.stats;

import com.ibm.team.repository.migration.internal.events.IRepositoryImportExportListener;

/**
 * Records whether the migration handlers run after adding tables all succeeded.
 */
public class AddTablesStats implements IRepositoryImportExportListener {

	public static final AddTablesStats INSTANCE = new AddTablesStats();

	private volatile boolean successful = true;

	private AddTablesStats() {
	}

	public void migrationHandlerError(String message, Throwable throwable) {
		successful = false;
	}

	/**
	 * @return false once a migration handler has reported an error
	 */
	public boolean isAddTablesSuccessful() {
		return successful;
	}
}
