/*
 * Binds one attribute of an EObject to one parameter of a prepared statement. Subclasses supply
 * setParameter for the concrete value type. save reads the value, sends null to setNull and
 * anything else to setParameter, and turns a SQLException into a RepositoryUpdateException that
 * names the feature path. An instance built from a ColumnMap alone has no featureMap, so path and
 * attribute lookups have to handle that case.
 */
package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.internal.dataaccess.IRowReceiver;
import com.ibm.team.repository.service.internal.rdb.RepositoryDatabase;
import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;
import com.ibm.team.repository.service.internal.rdbmap.FeatureMap;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;

abstract class SaveAttribute implements ISaveFeature {
	
	protected int parameterIndex;
	protected ColumnMap columnMap;
	protected FeatureMap featureMap;

	/**
	 * Each attribute maps to one column.  
	 * @param featureMap
	 * @param parameterIndex
	 */
	public SaveAttribute(FeatureMap featureMap, int parameterIndex) {
		this.featureMap = featureMap;
		// Feature maps with zero columns or with several columns are rejected. The message can
		// call computeFeaturePath because featureMap is assigned just before this check.
		if (featureMap.getColumnMaps().size() != 1)
			throw new IllegalStateException(NLS.bind("expecting one column per attribute: {0}", computeFeaturePath(), new Object[]{}));
		this.columnMap = (ColumnMap) featureMap.getFirstAttributeColumn();
		this.parameterIndex = parameterIndex;
	}

	/**
	 * In the case that there is not a featureMap, we have to work off the columnMap.
	 * @param columnMap
	 * @param parameterIndex
	 */
	public SaveAttribute(ColumnMap columnMap, int parameterIndex) {
		// featureMap stays null here, so computeFeaturePath uses the column's path and
		// getEAttribute returns null.
		this.columnMap = columnMap;
		this.parameterIndex = parameterIndex;
	}
	
	protected String computeFeaturePath() {
		if (featureMap == null)
			return columnMap.computeFeaturePath();
		else
			return featureMap.computeFeaturePath();
	}
	
	protected EAttribute getEAttribute() {
		if (this.featureMap == null)
			return null;
		else
			return (EAttribute)featureMap.getFeature();
	}
	
	protected int getParameterIndex() {
		return parameterIndex;
	}
	
	public void save(PreparedStatement ps, EObject eObject) throws InternalRepositoryException {
		Object value = null;
		// A null eObject, which SaveEmbeddedEObject passes down when the embedded object is
		// absent, is treated as a null value and goes to setNull.
		if (eObject != null)
			value = getValue(eObject);
		try {
			if (value == null) {
				setNull(ps);
			} else {
				setParameter(ps, value);
			}
		} catch (SQLException e) {
			throw new RepositoryUpdateException(columnMap.computeFeaturePath(),e);
		}
	}
	
	protected abstract void setParameter(PreparedStatement ps, Object value)	throws InternalRepositoryException, SQLException;

	protected void setNull(PreparedStatement ps)
			throws InternalRepositoryException, SQLException {
		// A non-nullable column rejects null with an InternalRepositoryException before anything
		// is bound.
		if (!columnMap.isNullable()) {
			throw new InternalRepositoryException(NLS.bind("Feature \"{0}\" must not be null.",computeFeaturePath(), new Object[]{})); //$NON-NLS-1$
		}
		// When the provider stores longs for timestamps, a null for a timestamp column is typed
		// BIGINT; other columns keep their own type.
		if (columnMap.getJdbcType() == java.sql.Types.TIMESTAMP && RepositoryDatabase.getCurrentDatabase().getDbProvider().storesLongsForTimestamps()) {
			ps.setNull(parameterIndex, java.sql.Types.BIGINT);
		} else {
			ps.setNull(parameterIndex, columnMap.getJdbcType());
		}
	}

	/**
	 * Unset attributes are allowed only on objects that are not Items; for those, eGet yields the
	 * attribute's default value.
	 */
	public Object getValue(EObject eObject) throws InternalRepositoryException {

		// an Item must have every attribute set when it is saved
		if(!eObject.eIsSet(getEAttribute()) && RepositoryPackage.eINSTANCE.getItem().isSuperTypeOf(eObject.eClass()))
			throw new IllegalStateException("An unset attribute on a Item was found during save. This should never happen.");

		Object value = eObject.eGet(getEAttribute());
		return value;
	}
	
	/**
	 * Nothing nested from an attribute.
	 */
	public void saveNestedRows(EObject eObject, UUID rootUUID, IRowReceiver rr) throws TeamRepositoryException {
	}
}
