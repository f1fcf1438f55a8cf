package com.ibm.team.repository.migration.internal.service;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Exports what changed since an earlier export to a tar archive.
 */
public interface IIncrementalMigrationService {

	/**
	 * Writes the items deleted and the states modified since the previous archive's end time, less
	 * an overlap, and the new end time.
	 *
	 * @param exportRepositoryPath the archive file
	 * @param previousTarFilePath the archive of the previous export
	 * @param isOnlineExport whether the server keeps running during the export
	 * @param forceOverwrite whether an existing file is replaced
	 */
	boolean exportModifiedItems(String exportRepositoryPath, String previousTarFilePath, boolean isOnlineExport, boolean forceOverwrite)
			throws TeamRepositoryException;
}
