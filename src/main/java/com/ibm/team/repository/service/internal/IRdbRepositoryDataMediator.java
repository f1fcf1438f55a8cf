package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.dataaccess.RepositoryQueryRewriter;

import java.sql.Connection;

/**
 * A data mediator that works on a relational database through the JDBC connection of the
 * transaction it is bound to.
 */
public interface IRdbRepositoryDataMediator extends IRepositoryDataMediator {

	/**
	 * @return the connection of the current transaction, or null when the mediator is not bound to
	 *         one
	 */
	Connection getTxConnection();

	/**
	 * Binds the mediator to the connection of a transaction; null unbinds it.
	 */
	void setTxConnection(Connection connection);

	/**
	 * @return the provider of the database
	 */
	IDbProvider getProvider();

	/**
	 * @return the rewriter that turns the logical names in queries into database names
	 */
	RepositoryQueryRewriter getQueryRewriter();
}
