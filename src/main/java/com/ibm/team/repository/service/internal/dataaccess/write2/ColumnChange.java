package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;
import com.ibm.team.repository.service.internal.rdbmap.FeatureMap;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EDataType;

/**
 * The change of the value of one column in a {@link RowChange}. The values are kept in the form
 * they are stored in the column (see {@link ColumnValues}).
 */
public class ColumnChange {

	private final ColumnMap column;
	private final Object oldValue;
	private final Object newValue;

	/**
	 * A change of the attribute column of the feature map.
	 */
	public ColumnChange(FeatureMap featureMap, Object oldValue, Object newValue) {
		this(featureMap.getFirstAttributeColumn(), ((EAttribute) featureMap.getFeature()).getEAttributeType(), oldValue, newValue);
	}

	/**
	 * @param dataType the type of the values
	 */
	public ColumnChange(ColumnMap column, EDataType dataType, Object oldValue, Object newValue) {
		this.column = column;
		this.oldValue = ColumnValues.toColumnValue(dataType, oldValue, column.getJdbcType());
		this.newValue = ColumnValues.toColumnValue(dataType, newValue, column.getJdbcType());
	}

	public ColumnMap getColumn() {
		return column;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}

	@Override
	public String toString() {
		return column.getDbName() + ": " + oldValue + " -> " + newValue; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
