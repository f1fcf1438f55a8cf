package com.ibm.team.repository.migration.internal.impl;

import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.IStatus;

/**
 * The migration handler of the repository package: an import checks the version of the exported
 * data first and sets the contexts of the imported change events last; after tables are added the
 * repository's indexes are made again where they are missing and the marked repairs run.
 */
public class RepositoryMigrationHandler extends AbstractRepositoryMigrationHandler {

	@Override
	public IStatus preImport() {
		initializeMapping();
		return super.preImport();
	}

	@Override
	public IStatus postImport(boolean finalPass) throws TeamRepositoryException {
		if (finalPass) {
			postProcessChangeEvents();
		}
		return super.postImport(finalPass);
	}

	@Override
	public IStatus postAddTables() throws TeamRepositoryException {
		addDeletedItemTableIndex();
		addContentStorageDeltaParentTableIndex();
		handleQueryableJpiMappingTableIndicesConversion();
		doFixDefect122300();
		doFixDefect141489();
		doFixDefect141494();
		doFixDefect185886();
		doFixDefect191577();
		doFixDefect193999();
		doFixDefect238922();
		doFixDefect247763();
		unescapeOAuthConsumerNames();
		updateFloatingLicenseLeases();
		return super.postAddTables();
	}
}
