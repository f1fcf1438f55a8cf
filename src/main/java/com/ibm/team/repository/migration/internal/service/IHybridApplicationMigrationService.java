/*
 * Declares hybrid migration operations: a partial repository export, a finalize step, and a check
 * of whether a JTS database is being transformed into an application schema.
 */
package com.ibm.team.repository.migration.internal.service;

import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.List;
import java.util.Map;

public interface IHybridApplicationMigrationService {

	/**
	 * The implementing service returns false, exporting nothing, when the item-type map is null or
	 * empty.
	 */
	boolean exportRepositoryPartial(String exportRepositoryPath, String[] packagesToExport,
			Map<String, List<String>> itemTypesToExportInPackages, boolean shouldExportData, boolean forceOverwrite)
			throws TeamRepositoryException;

	boolean finalizeApplicationMigration() throws TeamRepositoryException;

	boolean isTransformingJTSToApp();

}
