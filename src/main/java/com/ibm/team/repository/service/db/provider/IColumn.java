package com.ibm.team.repository.service.db.provider;

/**
 * A table column as a database provider sees it.
 */
public interface IColumn {

	/**
	 * @return the name of the column in the database
	 */
	String getName();

	/**
	 * @return the table holding the column
	 */
	ITable getTable();

	/**
	 * @return the SQL type of the column as written in DDL, for example <code>VARCHAR(250)</code>
	 */
	String getDbType();

	/**
	 * @return the {@link java.sql.Types} code of the column
	 */
	int getJdbcType();

	boolean isNullable();

	/**
	 * @return the SQL literal of the column's default value, or <code>null</code>
	 */
	String getDefaultValueLiteral();
}
