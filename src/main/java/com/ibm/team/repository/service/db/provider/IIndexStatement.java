package com.ibm.team.repository.service.db.provider;

/**
 * An SQL statement that creates or drops an index.
 */
public interface IIndexStatement {

	/**
	 * @return the index the statement acts on
	 */
	IIndex getIndex();

	/**
	 * @return the SQL text
	 */
	String getStatement();
}
