package com.ibm.team.repository.service.internal.db.util;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A named table of values held in memory: a list of column names and rows of values.
 */
public class DataSet {

	private final String name;
	private final List<String> columns;
	private final List<Object[]> rows = new ArrayList<Object[]>();

	public DataSet(String name, List<String> columns) {
		this.name = name;
		this.columns = new ArrayList<String>(columns);
	}

	public String getName() {
		return name;
	}

	public List<String> columns() {
		return columns;
	}

	public List<Object[]> rows() {
		return rows;
	}

	/**
	 * Adds a row holding one value per column.
	 */
	public void add(Object[] row) {
		rows.add(row);
	}

	/**
	 * @return the values of one column, in row order
	 */
	public List<Object> columnAt(int index) {
		List<Object> values = new ArrayList<Object>(rows.size());
		for (Object[] row : rows) {
			values.add(row[index]);
		}
		return values;
	}

	/**
	 * @return a copy whose rows are sorted ascending on the values of one column; the values must
	 *         be mutually comparable, and <code>null</code> values come first
	 */
	public DataSet toSortedDataSet(final int column) {
		DataSet sorted = new DataSet(name, columns);
		sorted.rows.addAll(rows);
		Collections.sort(sorted.rows, new Comparator<Object[]>() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			public int compare(Object[] o1, Object[] o2) {
				Comparable c1 = (Comparable) o1[column];
				Comparable c2 = (Comparable) o2[column];
				if (c1 == null) {
					return c2 == null ? 0 : -1;
				}
				if (c2 == null) {
					return 1;
				}
				return c1.compareTo(c2);
			}
		});
		return sorted;
	}

	/**
	 * Prints the column names and then each row, the values separated by tabs.
	 */
	public void printTabDelimitedOn(PrintStream out) {
		printRow(out, columns.toArray());
		for (Object[] row : rows) {
			printRow(out, row);
		}
	}

	private void printRow(PrintStream out, Object[] row) {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < row.length; i++) {
			if (i > 0) {
				line.append('\t');
			}
			line.append(row[i]);
		}
		out.println(line.toString());
	}
}
