package com.ibm.team.repository.service.internal.rdb;

/**
 * Where the statuses of the transactions of a repository database come from.
 */
public interface ITransactionStatusSource {
	// no members are used yet
}
