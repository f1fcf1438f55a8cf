package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.db.provider.IDbProvider;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the rows of a query as arrays of column values, in the order the query returns them.
 * The statement is prepared on construction and runs on {@link #execute()}.
 */
public class QueryFetchRows extends FetchRows {

	private final List<Object[]> rows = new ArrayList<Object[]>();

	/**
	 * The type code of each column, as for parameters; null to take the driver's objects.
	 */
	private final int[] outputShape;

	private final IDbProvider provider;

	private boolean executed;

	public QueryFetchRows(Connection connection, String query, int[] types, Object[] parameters) throws SQLException {
		this(connection, query, types, parameters, null, null);
	}

	/**
	 * @param outputShape the type code of each column (0 Integer, 1 Boolean, 2 String, 3 Timestamp,
	 *            4 UUID, 5 BigDecimal, 6 Long, 7 item type id as Integer); a column beyond it is
	 *            read as the driver's object
	 * @param provider converts strings read and timestamps stored as longs; may be null
	 */
	public QueryFetchRows(Connection connection, String query, int[] types, Object[] parameters, int[] outputShape, IDbProvider provider)
			throws SQLException {
		super(connection, query, types, parameters);
		this.outputShape = outputShape;
		this.provider = provider;
	}

	@Override
	public void execute(int maxRows) throws InternalRepositoryException {
		executed = true;
		super.execute(maxRows);
	}

	/**
	 * @return the type codes of the columns, or null if the driver's objects are taken
	 */
	public int[] getOutputShape() {
		return outputShape;
	}

	/**
	 * @return whether the query has run
	 */
	public boolean isExecuted() {
		return executed;
	}

	@Override
	protected void processRow() throws SQLException {
		Object[] row = new Object[getColumnCount()];
		for (int i = 0; i < row.length; i++) {
			if (outputShape == null || i >= outputShape.length) {
				row[i] = getObject(i + 1);
			} else {
				row[i] = read(i + 1, outputShape[i]);
			}
		}
		rows.add(row);
	}

	private Object read(int column, int type) throws SQLException {
		Object value;
		switch (type) {
			case 0:
			case 7:
				value = Integer.valueOf(getInt(column));
				break;
			case 1:
				value = Boolean.valueOf(getObjectAsBoolean(column));
				break;
			case 2: {
				String s = getString(column);
				value = s == null || provider == null ? s : provider.convertOutputStringData(s);
				break;
			}
			case 3:
				if (provider != null && provider.storesLongsForTimestamps()) {
					long time = getLong(column);
					value = wasNull() ? null : new Timestamp(time);
				} else {
					value = getTimestamp(column);
				}
				break;
			case 4: {
				String s = getString(column);
				value = s == null ? null : UUID.valueOf(s.trim());
				break;
			}
			case 5: {
				Object o = getObject(column);
				value = o == null || o instanceof BigDecimal ? o : new BigDecimal(o.toString());
				break;
			}
			case 6:
				value = Long.valueOf(getLong(column));
				break;
			default:
				value = getObject(column);
				break;
		}
		return wasNull() ? null : value;
	}

	private boolean getObjectAsBoolean(int column) throws SQLException {
		Object o = getObject(column);
		if (o instanceof Boolean) {
			return ((Boolean) o).booleanValue();
		}
		return o instanceof Number && ((Number) o).intValue() != 0;
	}

	/**
	 * @return the rows fetched by execute
	 */
	public List<Object[]> getRows() {
		return rows;
	}
}
