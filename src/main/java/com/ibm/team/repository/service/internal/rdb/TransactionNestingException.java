package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Thrown when a transaction is started inside a transaction of a kind it may not be nested in,
 * such as a write transaction inside a read transaction.
 */
public class TransactionNestingException extends TeamRepositoryException {

	private static final long serialVersionUID = 1L;

	public TransactionNestingException(String message) {
		super(message);
	}
}
