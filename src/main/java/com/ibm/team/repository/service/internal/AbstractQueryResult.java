package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.query.IQueryResult;
import com.ibm.team.repository.service.internal.dataaccess.QueryFetchRows;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.commons.logging.Log;

/**
 * The rows of a query, read in order. The rows are all read from the database when the result is
 * made, inside the transaction of the query, so the result stays readable after it.
 */
public abstract class AbstractQueryResult implements IQueryResult {

	/**
	 * The log of query results, set by the query service when it is activated.
	 */
	public static Log LOG;

	private List<Object[]> rows;

	private int next;

	/**
	 * Runs the fetch if it has not run yet and keeps its rows.
	 */
	protected AbstractQueryResult(QueryFetchRows data) throws InternalRepositoryException {
		if (!data.isExecuted()) {
			data.execute();
		}
		init(data.getRows());
	}

	protected AbstractQueryResult(Object[][] data) {
		init(Arrays.asList(data));
	}

	private void init(List<Object[]> someRows) {
		this.rows = someRows;
		Log log = LOG;
		if (log != null && log.isDebugEnabled()) {
			log.debug(getClass().getSimpleName() + ": " + someRows.size() + " rows"); //$NON-NLS-1$
		}
	}

	public boolean hasNext() {
		return next < rows.size();
	}

	/**
	 * @return the next row
	 * @throws NoSuchElementException if there is none
	 */
	protected Object[] nextRow() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return rows.get(next++);
	}

	/**
	 * Drops the rows; the result then has no more.
	 */
	public void close() {
		rows = Collections.emptyList();
		next = 0;
	}
}
