package com.ibm.team.repository.migration.internal.repair;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.IComponentService;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.IServerQueryService;
import com.ibm.team.repository.service.internal.IMappingService;
import com.ibm.team.repository.service.internal.IInternalTransactionService;
import com.ibm.team.repository.service.internal.repair.RepairMarker;
import com.ibm.team.repository.service.internal.schemagen.IPersistentMappingService;

/**
 * Keeps the marker of repair 141489. No file of this server shows what that repair changes, so
 * repairTables changes nothing: the repairer does no more than read and set its marker.
 */
public class Defect141489Repairer {

	protected static final String REPAIR_MARKER = "com.ibm.team.repository.defect141489.repaired"; //$NON-NLS-1$

	private final RepairMarker repairMarker;

	public Defect141489Repairer(IInternalTransactionService transactionService, IComponentService componentService, IMappingService mappingService, IPersistentMappingService persistentMappingService, IRepositoryItemService itemService, IServerQueryService serverQueryService) {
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
