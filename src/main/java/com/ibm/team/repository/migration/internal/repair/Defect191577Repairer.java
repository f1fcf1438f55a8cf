package com.ibm.team.repository.migration.internal.repair;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.IServerQueryService;
import com.ibm.team.repository.service.internal.IInternalContentService;
import com.ibm.team.repository.service.internal.IInternalTransactionService;
import com.ibm.team.repository.service.internal.repair.RepairMarker;
import com.ibm.team.repository.service.internal.schemagen.IPersistentMappingService;

/**
 * Keeps the marker of repair 191577. No file of this server shows what that repair changes, so
 * repairTables changes nothing: the repairer does no more than read and set its marker.
 */
public class Defect191577Repairer {

	protected static final String REPAIR_MARKER = "com.ibm.team.repository.defect191577.repaired"; //$NON-NLS-1$

	private final RepairMarker repairMarker;

	public Defect191577Repairer(IInternalTransactionService transactionService, IPersistentMappingService persistentMappingService, IServerQueryService serverQueryService, IRepositoryItemService itemService, IInternalContentService contentService) {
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
