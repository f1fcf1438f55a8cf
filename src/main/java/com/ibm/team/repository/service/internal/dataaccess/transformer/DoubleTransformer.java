/*
 * Binds a feature path and column number through the shared base constructor; the one-argument
 * overload passes on the stored column.
 */
package com.ibm.team.repository.service.internal.dataaccess.transformer;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DoubleTransformer extends AbstractPropertyTransformer
{

	public DoubleTransformer(String featurePath, int columnNumber)
	{
		super(featurePath, columnNumber);
	}

	public Object transformToObject(ResultSet resultSet) throws SQLException
	{
		return transformToObject(resultSet, columnNumber);
	}

	public Object transformToObject(ResultSet resultSet, int columnNumber) throws SQLException
	{
		return null;
	}

}
