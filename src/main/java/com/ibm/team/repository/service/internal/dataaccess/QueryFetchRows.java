package com.ibm.team.repository.service.internal.dataaccess;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the rows of a query as arrays of column values, in the order the query returns them.
 */
public class QueryFetchRows extends FetchRows {

	private final List<Object[]> rows = new ArrayList<Object[]>();

	public QueryFetchRows(Connection connection, String query, int[] types, Object[] parameters) throws SQLException {
		super(connection, query, types, parameters);
	}

	@Override
	protected void processRow() throws SQLException {
		Object[] row = new Object[getColumnCount()];
		for (int i = 0; i < row.length; i++) {
			row[i] = getObject(i + 1);
		}
		rows.add(row);
	}

	/**
	 * @return the rows fetched by execute
	 */
	public List<Object[]> getRows() {
		return rows;
	}
}
