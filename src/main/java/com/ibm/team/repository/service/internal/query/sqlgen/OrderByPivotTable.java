package com.ibm.team.repository.service.internal.query.sqlgen;

import com.ibm.team.repository.common.internal.queryast.OrderByStateExtensions;

import java.util.ArrayList;
import java.util.List;

/**
 * A generated table that turns the key/value rows of state extensions into one row per item, with
 * a column per ordered key, so a query can order by extension values.
 */
public class OrderByPivotTable {

	private final String fCteTable;

	private String fJoinColumn;

	private String fInlinedQuery;

	private final List<String> fColumns = new ArrayList<String>();

	private final List<OrderByStateExtensions> fOrderBys = new ArrayList<OrderByStateExtensions>();

	/**
	 * @param cteTable the name of the generated table
	 */
	public OrderByPivotTable(String cteTable) {
		fCteTable = cteTable;
	}

	public String cteTable() {
		return fCteTable;
	}

	/**
	 * @return the column the pivot rows are grouped by and join to their item on
	 */
	public String joinColumn() {
		return fJoinColumn;
	}

	public void joinColumn(String aColumn) {
		fJoinColumn = aColumn;
	}

	/**
	 * @return the pivot query when the database has no common table expressions, else null
	 */
	public String inlinedQuery() {
		return fInlinedQuery;
	}

	public void inlinedQuery(String aQuery) {
		fInlinedQuery = aQuery;
	}

	/**
	 * @return the aliases of the pivot columns, one per ordered key
	 */
	public List<String> columns() {
		return fColumns;
	}

	/**
	 * @return the order bys the pivot columns serve, in column order
	 */
	public List<OrderByStateExtensions> orderBys() {
		return fOrderBys;
	}

	public boolean hasColumn(String aColumn) {
		return fColumns.contains(aColumn);
	}
}
