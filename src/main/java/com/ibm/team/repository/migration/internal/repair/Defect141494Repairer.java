package com.ibm.team.repository.migration.internal.repair;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.internal.IInternalTransactionService;
import com.ibm.team.repository.service.internal.repair.RepairMarker;
import com.ibm.team.repository.service.internal.schemagen.IPersistentMappingService;

/**
 * Keeps the marker of repair 141494. No file of this server shows what that repair changes, so
 * repair changes nothing: it does no more than read and set its marker.
 */
public class Defect141494Repairer {

	protected static final String REPAIR_MARKER = "com.ibm.team.repository.defect141494.repaired"; //$NON-NLS-1$

	private final RepairMarker repairMarker;

	public Defect141494Repairer(IPersistentMappingService persistentMappingService, IInternalTransactionService transactionService) {
		this.repairMarker = new RepairMarker(REPAIR_MARKER, transactionService, persistentMappingService);
	}

	public void repair() throws TeamRepositoryException {
		if (!repairMarker.hasRepairBeenDone()) {
			repairMarker.markRepairDone(true);
		}
	}
}
