/*
 * Runs one transactional cleanup that finds and removes old unreferenced content through the
 * relational data mediator, with a RepairMarker under REPAIR_MARKER so callers can check and
 * record whether it has run.
 */
package com.ibm.team.repository.migration.internal.repair;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.internal.IInternalTransactionService;
import com.ibm.team.repository.service.internal.IRdbRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryRunnable;
import com.ibm.team.repository.service.internal.repair.RepairMarker;
import com.ibm.team.repository.service.internal.schemagen.IPersistentMappingService;

public class Defect41606Repairer {
	
	protected static final String REPAIR_MARKER = "com.ibm.team.repository.defect41606.repaired";
	
	private final RepairMarker repairMarker;
	
	private final IInternalTransactionService transactionService;
	
	public Defect41606Repairer(IInternalTransactionService transactionService, IPersistentMappingService persistentMappingService) {
		this.repairMarker = new RepairMarker(REPAIR_MARKER, transactionService, persistentMappingService);
		this.transactionService = transactionService;
	}
	
	public void repairTables() throws TeamRepositoryException {
		// The mediator is cast to the relational form, which supplies the cleanup call; the
		// runnable returns null because no result is needed, and any TeamRepositoryException
		// propagates to the caller.
		transactionService.runInTransaction(false, new IRepositoryRunnable<Object>() {
		
			public Object run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
				IRdbRepositoryDataMediator mediator  = (IRdbRepositoryDataMediator) txMediator;
				mediator.findAndRemoveOldUnreferencedContent();
				return null;
			}
		
		});
	}

	public boolean hasRepairBeenDone() throws TeamRepositoryException {
		
		return repairMarker.hasRepairBeenDone();
	}

	/**
	 * Stores the given flag in the marker; hasRepairBeenDone reads it back.
	 */
	public void markRepairDone(boolean repairDone) throws TeamRepositoryException {
		repairMarker.markRepairDone(repairDone);
	}
}
