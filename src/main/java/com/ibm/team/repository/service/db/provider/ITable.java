package com.ibm.team.repository.service.db.provider;

import java.util.List;

/**
 * A database table as a database provider sees it.
 */
public interface ITable {

	/**
	 * @return the name of the table in the database
	 */
	String getName();

	/**
	 * @return the name qualified with the schema's, as SQL names the table
	 */
	String getQualifiedName();

	/**
	 * @return the schema holding the table
	 */
	ISchema getSchema();

	/**
	 * @return the columns of the table, in table order
	 */
	List<? extends IColumn> getColumns();

	/**
	 * @return the indices defined on the table
	 */
	List<? extends IIndex> getIndices();
}
