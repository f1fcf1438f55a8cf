package com.ibm.team.repository.service.internal.db.util;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A snapshot of the row counts of the repository tables: one row of table name and row count per
 * table, taken at one time.
 */
public class TableSizes {

	private final Date created = new Date();

	private final DataSet data = new DataSet("table sizes", Arrays.asList("table", "rows")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	/**
	 * @return when the snapshot was started
	 */
	public Date created() {
		return created;
	}

	/**
	 * @return the rows of table name and row count
	 */
	public DataSet data() {
		return data;
	}

	/**
	 * @return the names of the tables, sorted
	 */
	public List<String> tableNames() {
		List<String> names = new ArrayList<String>();
		for (Object name : data.toSortedDataSet(0).columnAt(0)) {
			names.add((String) name);
		}
		return names;
	}

	public void printTabDelimitedOnSortByName(PrintStream out) {
		out.println(created);
		data.toSortedDataSet(0).printTabDelimitedOn(out);
	}

	/**
	 * Prints the largest tables first.
	 */
	public void printTabDelimitedOnSortBySize(PrintStream out) {
		out.println(created);
		DataSet sorted = data.toSortedDataSet(1);
		Collections.reverse(sorted.rows());
		sorted.printTabDelimitedOn(out);
	}
}
