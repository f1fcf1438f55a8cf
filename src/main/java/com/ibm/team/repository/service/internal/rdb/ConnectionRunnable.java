package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.internal.IRdbRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryRunnable;

import java.sql.Connection;

/**
 * A transaction block that only needs the transaction's database connection.
 */
public abstract class ConnectionRunnable implements IRepositoryRunnable<Object> {

	/**
	 * Runs {@link #run(Connection)} with the connection of the relational mediator; the result is
	 * always <code>null</code>.
	 */
	public final Object run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
		run(((IRdbRepositoryDataMediator) mediator).getTxConnection());
		return null;
	}

	protected abstract void run(Connection txConnection) throws TeamRepositoryException;
}
