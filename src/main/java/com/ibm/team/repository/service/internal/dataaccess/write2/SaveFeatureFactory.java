package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.service.internal.rdb.RepositoryDatabase;
import com.ibm.team.repository.service.internal.rdbmap.FeatureMap;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EDataType;

/**
 * Makes the savers of attributes.
 */
public class SaveFeatureFactory {

	private SaveFeatureFactory() {
	}

	/**
	 * @param featureMap the map of an attribute with one column
	 * @param index the parameter index of the column in the insert statement
	 */
	public static ISaveFeature createSaveAttribute(FeatureMap featureMap, int index) {
		return new SaveValue(featureMap, index);
	}

	/**
	 * Binds the attribute's value in the form its column stores it.
	 */
	private static class SaveValue extends SaveAttribute {

		private final EDataType dataType;
		private final boolean isUUID;

		SaveValue(FeatureMap featureMap, int parameterIndex) {
			super(featureMap, parameterIndex);
			this.dataType = ((EAttribute) featureMap.getFeature()).getEAttributeType();
			this.isUUID = dataType == RepositoryPackage.eINSTANCE.getUUID();
		}

		@Override
		protected void setParameter(PreparedStatement ps, Object value) throws InternalRepositoryException, SQLException {
			Object columnValue = ColumnValues.toColumnValue(dataType, value, columnMap.getJdbcType());
			ColumnValues.bind(ps, parameterIndex, columnMap, isUUID, columnValue, RepositoryDatabase.getCurrentDatabase().getDbProvider());
		}
	}
}
