package com.ibm.team.repository.service.db.provider;

import java.util.List;

/**
 * A database schema as a database provider sees it: a name and the tables it holds.
 */
public interface ISchema {

	/**
	 * @return the name of the schema in the database
	 */
	String getName();

	/**
	 * @return the tables of the schema
	 */
	List<? extends ITable> getTables();
}
