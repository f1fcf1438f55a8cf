/*
 * Turns an item reference stored in two columns, an id string and a numeric type code, into an
 * item handle of the matching EMF handle class with that id set. Both public overloads feed one
 * private method, which returns null when either column is SQL NULL and throws
 * UnsupportedOperationException when the type cannot be resolved.
 */
package com.ibm.team.repository.service.internal.dataaccess.transformer;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.util.ItemUtil;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.internal.dataaccess.ItemTypesToDBIDs;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class AbstractHandleTransformer extends AbstractPropertyTransformer
{

	/**
	 * Column holding the type code when the constructor's columns are used; the explicit-column
	 * overload ignores it.
	 */
	private final int typeColumnNumber;

	public AbstractHandleTransformer(String featurePath, int idColumnNumber, int typeColumnNumber)
	{
		super(featurePath, idColumnNumber);
		this.typeColumnNumber = typeColumnNumber;
	}

	public Object transformToObject(ResultSet resultSet) throws SQLException
	{
		return transformToObject(resultSet, columnNumber, typeColumnNumber);
	}

	public Object transformToObject(ResultSet resultSet, int columnNumber) throws SQLException
	{
		// Assumes the type column sits right after the id column, so an id in column 3 reads its
		// type from column 4.
		return transformToObject(resultSet, columnNumber, columnNumber + 1);
	}

	private Object transformToObject(ResultSet resultSet, int columnNumber, int typeColumnNumber) throws SQLException
	{
		String rawIdValue = resultSet.getString(columnNumber);

		String rawItemType = resultSet.getString(typeColumnNumber);
		// A NULL in either column means no reference, so null is returned rather than a partial
		// handle.
		if (rawIdValue != null && rawItemType != null) {
			UUID itemId = UUID.valueOf(rawIdValue);
			ItemType itemType = null;
			try {
				// A non-numeric code or a lookup failure is swallowed here so that both cases end
				// in the single null check below.
				itemType = ItemTypesToDBIDs.INSTANCE.getType(Integer.parseInt(rawItemType));
			}
			catch (NumberFormatException e) {}
			catch (InternalRepositoryException e) {}

			// The message carries the raw column text, such as "abc" or an unknown code, to show
			// what failed.
			if (itemType == null) {
				throw new UnsupportedOperationException(NLS.bind("Unable to create a handle of type: {0}", rawItemType));
			}

			EClass eClass = ItemUtil.getHandleEClass(itemType);
			// The handle is created through the factory of the EClass's own package, so the
			// concrete class comes from the type registry rather than from this transformer.
			EObject maybeHandle = eClass.getEPackage().getEFactoryInstance().create(eClass);
			if (maybeHandle instanceof ItemHandle) {
				ItemHandle handle = (ItemHandle)maybeHandle;
				handle.setItemId(itemId);
				return handle;
			} else {
				throw new UnsupportedOperationException(NLS.bind("Unable to create a handle of type: {0}", rawItemType));
			}

		}
		return null;
	}

}
