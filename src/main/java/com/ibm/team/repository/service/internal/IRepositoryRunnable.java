package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * A block of work run inside a repository transaction. It is handed the data mediator bound to
 * the transaction's connection.
 *
 * @param <E> the type of the result
 */
public interface IRepositoryRunnable<E> {

	/**
	 * @param mediator the mediator of the current transaction
	 * @return the result of the block
	 */
	E run(IRepositoryDataMediator mediator) throws TeamRepositoryException;
}
