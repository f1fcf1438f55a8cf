package com.ibm.team.repository.service;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.query.IDataRow;
import com.ibm.team.repository.common.query.IQueryResult;

/**
 * The rows a data query found, read one after the other. Must be closed when no longer read.
 */
public interface IDataQueryResult extends IQueryResult {

	/**
	 * @return the next row
	 * @throws java.util.NoSuchElementException if there is none
	 */
	IDataRow nextDataRow() throws TeamRepositoryException;
}
