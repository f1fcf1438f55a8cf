/*
 * Converts a column's text into a value of a given EMF data type through
 * EcoreUtil.createFromString, returning null for SQL NULL.
 */
package com.ibm.team.repository.service.internal.dataaccess.transformer;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class DataTypeTransformer extends AbstractPropertyTransformer
{

	private EDataType dataType;

	public DataTypeTransformer(String featurePath, int columnNumber, EDataType dataType)
	{
		super(featurePath, columnNumber);
		this.dataType = dataType;
	}

	public Object transformToObject(ResultSet resultSet) throws SQLException
	{
		return transformToObject(resultSet, columnNumber);
	}

	public Object transformToObject(ResultSet resultSet, int columnNumber) throws SQLException
	{
		String stringValue = resultSet.getString(columnNumber);
		if (stringValue == null)
			return null;
		// Parsing is left to the data type's package factory, so the accepted string format
		// depends on that factory.
		Object value = EcoreUtil.createFromString(dataType, stringValue);
		return value;
	}

}
