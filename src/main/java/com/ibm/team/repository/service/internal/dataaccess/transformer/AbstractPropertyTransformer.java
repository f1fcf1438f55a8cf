package com.ibm.team.repository.service.internal.dataaccess.transformer;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Turns the value of one result set column into the value of a feature. The feature path names
 * the feature in messages; the column number is the column read by
 * {@link #transformToObject(ResultSet)}.
 */
public abstract class AbstractPropertyTransformer {

	protected final String featurePath;

	protected final int columnNumber;

	protected AbstractPropertyTransformer(String featurePath, int columnNumber) {
		this.featurePath = featurePath;
		this.columnNumber = columnNumber;
	}

	public String getFeaturePath() {
		return featurePath;
	}

	public int getColumnNumber() {
		return columnNumber;
	}

	/**
	 * @return the value of the column given to the constructor, in the current row
	 */
	public abstract Object transformToObject(ResultSet resultSet) throws SQLException;

	/**
	 * @return the value of the given column of the current row
	 */
	public abstract Object transformToObject(ResultSet resultSet, int columnNumber) throws SQLException;
}
