package com.ibm.team.repository.migration.internal.repair;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.IInternalTransactionService;
import com.ibm.team.repository.service.internal.repair.RepairMarker;
import com.ibm.team.repository.service.internal.schemagen.IPersistentMappingService;

/**
 * Keeps the marker of repair 193999. No file of this server shows what that repair changes, so
 * repairTables changes nothing: the repairer does no more than read and set its marker.
 */
public class Defect193999Repairer {

	protected static final String REPAIR_MARKER = "com.ibm.team.repository.defect193999.repaired"; //$NON-NLS-1$

	private final RepairMarker repairMarker;

	public Defect193999Repairer(IInternalTransactionService transactionService, IPersistentMappingService persistentMappingService,
			IComponentMetadataProviderManagerService componentMetadataProviderManagerService) {
		this.repairMarker = new RepairMarker(REPAIR_MARKER, transactionService, persistentMappingService);
	}

	public void repairTables() throws TeamRepositoryException {
		// nothing known to repair
	}

	public boolean hasRepairBeenDone() throws TeamRepositoryException {
		return repairMarker.hasRepairBeenDone();
	}

	public void markRepairDone(boolean repairDone) throws TeamRepositoryException {
		repairMarker.markRepairDone(repairDone);
	}
}
