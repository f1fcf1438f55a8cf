package com.ibm.team.repository.service.db.provider;

import java.util.List;

/**
 * An index on a table as a database provider sees it.
 */
public interface IIndex {

	/**
	 * @return the name of the index in the database
	 */
	String getName();

	/**
	 * @return the indexed table
	 */
	ITable getTable();

	/**
	 * @return the indexed columns, in index order
	 */
	List<? extends IColumn> getColumns();

	boolean isUnique();
}
