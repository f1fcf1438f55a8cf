/*
 * Builds handles of one fixed EClass from a single id column. The factory is resolved once at
 * construction and reused for every row, and a NULL id yields null.
 */
package com.ibm.team.repository.service.internal.dataaccess.transformer;

import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.ItemHandle;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EFactory;

public class ConcreteHandleTransformer extends AbstractPropertyTransformer
{

	private final EFactory classFactory;
	private final EClass eClass;

	public ConcreteHandleTransformer(String featurePath, int columnNumber, EClass eClass)
	{
		super(featurePath, columnNumber);
		this.eClass = eClass;
		// Caching the factory avoids walking from the EClass to its package on every row.
		this.classFactory = eClass.getEPackage().getEFactoryInstance();
	}

	public Object transformToObject(ResultSet resultSet) throws SQLException
	{
		return transformToObject(resultSet, columnNumber);
	}

	public Object transformToObject(ResultSet rs, int columnNumber) throws SQLException
	{
		String rawValue = rs.getString(columnNumber);
		if (rawValue == null) {
			return null;
		}
		// Precondition: eClass must describe an ItemHandle type, or this cast fails with
		// ClassCastException.
		ItemHandle handle = (ItemHandle)classFactory.create(eClass);
		UUID referencedItemId = UUID.valueOf(rawValue);
		handle.setItemId(referencedItemId);
		return handle;
	}

}
