/*
 * Marks every listed repair tag as done right after database tables are created, so the repairers
 * find their markers already set. A failure on one tag is logged and turned into a warning status,
 * and the loop continues with the remaining tags.
 */
package com.ibm.team.repository.migration.internal.repair;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.db.createtables.AbstractCreateTablesParticipant;
import com.ibm.team.repository.service.internal.IInternalTransactionService;
import com.ibm.team.repository.service.internal.repair.RepairMarker;
import com.ibm.team.repository.service.internal.schemagen.IPersistentMappingService;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class RepairMarkerCreateTablesParticipant extends AbstractCreateTablesParticipant {
	
	private static final String COMPONENT_ID = "com.ibm.team.repository.service";
	
	/**
	 * Each tag must match the marker name its repairer uses, e.g. the last entry matches
	 * REPAIR_MARKER_3 in Defect247763Repairer.
	 */
	private static final String[] REPAIR_TAGS = new String[] {
		"com.ibm.team.repository.defect41606.repaired",
		"com.ibm.team.repository.defect122300.repaired",
		"com.ibm.team.repository.defect141489.repaired",
		"com.ibm.team.repository.defect191577.repaired",
		"com.ibm.team.repository.defect238922.repaired",
		"com.ibm.team.repository.defect247763.repaired",
		"com.ibm.team.repository.defect247763.repaired2",
		"com.ibm.team.repository.defect247763.repaired3"
	}; 

	/**
	 * status stays null when every tag succeeds, giving OK; when several tags fail, the warning
	 * names only the last failing tag.
	 */
	public IStatus postCreateTables() {
		IStatus status = null;
		for (String repairTag : REPAIR_TAGS) {
			RepairMarker repairMarker = new RepairMarker(repairTag, getInternalTransactionService(), getPersistentMappingService());
			try {
				repairMarker.markRepairDone(true);
			} catch (TeamRepositoryException e) {
				getLog().debug("Failed to create repair marker", e);
				status = createWarningStatus(repairTag);
			}
		}
		if (status == null) {
			return createOKStatus();
		} else {
			return status;
		}
	}

	private IStatus createOKStatus() {
		// An OK status with an empty message.
		return new Status(IStatus.OK, COMPONENT_ID, "");
	}

	private IStatus createWarningStatus(String repairTag) {
		return new Status(IStatus.WARNING, COMPONENT_ID, repairTag);
	}
	
	private IInternalTransactionService getInternalTransactionService() {
		return getService(IInternalTransactionService.class);
	}

	private IPersistentMappingService getPersistentMappingService() {
		return getService(IPersistentMappingService.class);
	}
}
