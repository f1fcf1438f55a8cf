package com.ibm.team.repository.service.internal.repair;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.internal.IInternalTransactionService;
import com.ibm.team.repository.service.internal.IRdbRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryRunnable;
import com.ibm.team.repository.service.internal.schemagen.IPersistentMappingService;

/**
 * Records whether a repair was done, as the repository property named by the marker
 * (<code>true</code> when done), so that a repair runs once per database.
 */
public class RepairMarker {

	private final String marker;

	private final IInternalTransactionService transactionService;

	private final IPersistentMappingService persistentMappingService;

	public RepairMarker(String marker, IInternalTransactionService transactionService, IPersistentMappingService persistentMappingService) {
		this.marker = marker;
		this.transactionService = transactionService;
		this.persistentMappingService = persistentMappingService;
	}

	/**
	 * @return whether the marker's property reads <code>true</code>; an unset marker reads as not done
	 */
	public boolean hasRepairBeenDone() throws TeamRepositoryException {
		String value = transactionService.runInTransaction(true, new IRepositoryRunnable<String>() {
			public String run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
				return persistentMappingService.getRepositoryProperty(((IRdbRepositoryDataMediator) txMediator).getTxConnection(), marker);
			}
		});
		return Boolean.parseBoolean(value);
	}

	/**
	 * Stores the marker's property in its own transaction.
	 */
	public void markRepairDone(final boolean repairDone) throws TeamRepositoryException {
		transactionService.runInTransaction(false, new IRepositoryRunnable<Object>() {
			public Object run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
				persistentMappingService.setRepositoryProperty(((IRdbRepositoryDataMediator) txMediator).getTxConnection(), marker,
						String.valueOf(repairDone));
				return null;
			}
		});
	}
}
