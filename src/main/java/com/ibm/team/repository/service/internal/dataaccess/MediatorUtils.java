package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.util.NLS;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers of the mediator services.
 */
public final class MediatorUtils {

	private MediatorUtils() {
	}

	/**
	 * Runs the query and reads the given columns of its rows.
	 *
	 * @param parameterTypes the type codes of the parameters (see {@link FetchRows}), or null
	 * @param parameters the parameter values, or null
	 * @param columns the 1-based indexes of the columns to read, in the order wanted
	 * @param maxRows the most rows to read; 0 reads all
	 * @return a modifiable list holding an Object[] of the column values per row
	 */
	public static List<Object[]> fetchData(Connection conn, String query, int[] parameterTypes, Object[] parameters, final int[] columns,
			int maxRows) throws InternalRepositoryException {
		final List<Object[]> rows = new ArrayList<Object[]>();
		FetchRows fetcher;
		try {
			fetcher = new FetchRows(conn, query, parameterTypes, parameters) {
				@Override
				protected void processRow() throws SQLException {
					Object[] row = new Object[columns.length];
					for (int i = 0; i < columns.length; i++) {
						row[i] = getObject(columns[i]);
					}
					rows.add(row);
				}
			};
		} catch (SQLException e) {
			throw new InternalRepositoryException(NLS.bind("Error preparing statement {0}", query), e); //$NON-NLS-1$
		}
		fetcher.execute(maxRows);
		return rows;
	}
}
