package com.ibm.team.repository.migration.internal.service;

import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.List;
import java.util.Map;

/**
 * Exports the repository's items to a tar archive.
 */
public interface IMigrationService {

	/**
	 * Writes the archive: the export type, the export end time and, when data is exported, every
	 * state of the chosen items.
	 *
	 * @param exportRepositoryPath the archive file
	 * @param packagesToExport the namespace URIs of the packages to export, or null for all
	 * @param itemTypesToExportInPackages the names of the item types to export by namespace URI, or
	 *            null for all types of the exported packages
	 * @param shouldExportData whether the items are written
	 * @param forceOverwrite whether an existing file is replaced
	 * @return whether the archive was written and, where it is checked, reads back
	 */
	boolean exportRepositoryPartial(String exportRepositoryPath, String[] packagesToExport,
			Map<String, List<String>> itemTypesToExportInPackages, boolean shouldExportData, boolean forceOverwrite)
			throws TeamRepositoryException;
}
