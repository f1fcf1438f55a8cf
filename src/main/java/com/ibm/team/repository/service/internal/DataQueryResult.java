package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.query.IDataQuery;
import com.ibm.team.repository.common.query.IDataRow;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.IDataQueryResult;
import com.ibm.team.repository.service.internal.dataaccess.QueryFetchRows;

import java.sql.Timestamp;
import java.util.List;

/**
 * The rows a data query found: the values of its selected fields, named as the select list names
 * them. Columns the database added after them (to order by) are not part of the rows.
 */
public class DataQueryResult extends AbstractQueryResult implements IDataQueryResult {

	private final IDataQuery query;

	private final List<String> names;

	/**
	 * @param names the names of the selected columns, in select list order
	 */
	@SuppressWarnings("unchecked")
	public DataQueryResult(QueryFetchRows data, IDataQuery query, List names) throws InternalRepositoryException {
		super(data);
		this.query = query;
		this.names = names;
	}

	@SuppressWarnings("unchecked")
	public DataQueryResult(Object[][] data, IDataQuery query, List names) {
		super(data);
		this.query = query;
		this.names = names;
	}

	public IDataRow nextDataRow() {
		return new DataRow(nextRow());
	}

	@Override
	public String toString() {
		return "DataQueryResult(" + query + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * A row; values are UUIDs, strings, numbers, booleans and timestamps as the columns hold them.
	 */
	private class DataRow implements IDataRow {

		private final Object[] values;

		DataRow(Object[] values) {
			this.values = values;
		}

		private Object get(int column) {
			if (column < 0 || column >= names.size() || column >= values.length) {
				throw new IndexOutOfBoundsException(NLS.bind("The query selects no column {0}; its columns are {1}", //$NON-NLS-1$
						Integer.valueOf(column), names));
			}
			return values[column];
		}

		public String getString(int column) {
			Object value = get(column);
			if (value instanceof UUID) {
				return ((UUID) value).getUuidValue();
			}
			return value == null ? null : value.toString();
		}

		public int getInt(int column) {
			Object value = get(column);
			if (value instanceof Boolean) {
				return ((Boolean) value).booleanValue() ? 1 : 0;
			}
			return value == null ? 0 : ((Number) value).intValue();
		}

		public long getLong(int column) {
			Object value = get(column);
			if (value instanceof Timestamp) {
				return ((Timestamp) value).getTime();
			}
			return value == null ? 0 : ((Number) value).longValue();
		}

		public Timestamp getTimestamp(int column) {
			return (Timestamp) get(column);
		}

		@Override
		public String toString() {
			return java.util.Arrays.asList(values).subList(0, Math.min(values.length, names.size())).toString();
		}
	}
}
