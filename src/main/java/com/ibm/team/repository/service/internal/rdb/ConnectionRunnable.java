package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.internal.IRdbRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryRunnable;

import java.sql.Connection;

/**
 * A transaction block that only needs the transaction's database connection, or (overriding
 * {@link #run(IRepositoryDataMediator)}) the relational mediator and a result.
 */
public abstract class ConnectionRunnable<T> implements IRepositoryRunnable<T> {

	/**
	 * Runs {@link #run(Connection)} with the connection of the relational mediator; the result is
	 * <code>null</code>.
	 */
	public T run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
		run(((IRdbRepositoryDataMediator) mediator).getTxConnection());
		return null;
	}

	protected void run(Connection txConnection) throws TeamRepositoryException {
	}
}
