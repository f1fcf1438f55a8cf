package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.service.internal.dataaccess.ItemTypesToDBIDs;
import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.eclipse.emf.ecore.EObject;

/**
 * Saves the item type of a referenced handle, as the database id of the type, into the reference's
 * discriminator column.
 */
public class SaveItemType extends SaveAttribute {

	public SaveItemType(ColumnMap discriminator, int parameterIndex) {
		super(discriminator, parameterIndex);
	}

	/**
	 * @param eObject the referenced handle
	 */
	@Override
	public Object getValue(EObject eObject) throws InternalRepositoryException {
		return ItemTypesToDBIDs.INSTANCE.getDBID(eObject.eClass());
	}

	@Override
	protected void setParameter(PreparedStatement ps, Object value) throws InternalRepositoryException, SQLException {
		ps.setInt(parameterIndex, ((Integer) value).intValue());
	}
}
