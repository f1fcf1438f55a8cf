package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.service.IDistributedOperationService;

/**
 * The transaction status source of a repository database, backed by the distributed operation
 * service so that statuses may be shared within a cluster.
 */
public class DistributedTransactionStatusSource implements ITransactionStatusSource {

	private final IDistributedOperationService distributedOperationService;

	public DistributedTransactionStatusSource(IDistributedOperationService distributedOperationService) {
		this.distributedOperationService = distributedOperationService;
	}

	public IDistributedOperationService getDistributedOperationService() {
		return distributedOperationService;
	}
}
