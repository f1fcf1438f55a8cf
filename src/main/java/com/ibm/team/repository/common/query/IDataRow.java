package com.ibm.team.repository.common.query;

import java.sql.Timestamp;

/**
 * A row of a data query result: the values of the selected fields, by their position in the
 * select list, from 0.
 */
public interface IDataRow {

	/**
	 * @return the value as a string (a UUID in its string form), or null
	 */
	String getString(int column);

	/**
	 * @return the value as an int; 0 for null
	 */
	int getInt(int column);

	/**
	 * @return the value as a long (a timestamp as its milliseconds); 0 for null
	 */
	long getLong(int column);

	/**
	 * @return the timestamp value, or null
	 */
	Timestamp getTimestamp(int column);
}
