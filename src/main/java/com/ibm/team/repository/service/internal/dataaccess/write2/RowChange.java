/*
 * Builds and binds one UPDATE for a single table row from a list of changed columns. Callers add
 * ColumnChange entries and may set a second id. getSQL then emits a SET term for each change in
 * list order and a WHERE on one or two id columns. setParameters must bind the same columns in
 * that same order, followed by the id values. Values are bound by each column's JDBC type:
 * strings, timestamps and dates go through the database provider, and float, double and decimal
 * values are range-checked first.
 */
package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.internal.dataaccess.AbstractRow;
import com.ibm.team.repository.service.internal.rdb.DbDataValidityUtil;
import com.ibm.team.repository.service.internal.rdb.RepositoryDatabase;
import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;
import com.ibm.team.repository.service.internal.rdbmap.FeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.TableMap;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class RowChange extends AbstractRow {

	static final String STRING_TOO_LARGE_MSG = Messages.getServerString("RowChange.stringTooLarge"); //$NON-NLS-1$
	static final String FAILED_PARM_MSG = Messages.getServerString("RowChange.failedToSetParm"); //$NON-NLS-1$
	static final String CHAR23 = "CHAR(23)"; //$NON-NLS-1$
	static final String BAD_NUMERIC = "bad numveric in parm: {0}"; //$NON-NLS-1$
	private TableMap table;
	/**
	 * The order of this list fixes both the order of the SET clause and the parameter numbering;
	 * getChanges returns this same list, not a copy.
	 */
	private List<ColumnChange> columns;
	private FeatureMap idFeature;
	private UUID idValue;
	/**
	 * Stays null unless setSecondIdFeature is called; getSQL and setParameters both test it to
	 * decide on the extra AND term and its parameter.
	 */
	private FeatureMap secondIdFeature;
	private UUID secondIdValue;
	
	public RowChange(TableMap table, FeatureMap idFeature, UUID idValue, org.eclipse.emf.ecore.EObject newObj) {
		super(newObj);
		this.table = table;
		this.columns = new ArrayList<>(table.getColumnMaps().size());
		this.idFeature = idFeature;
		this.idValue = idValue;
	}
	
	/**
	 * @param idFeature  - second FeatureMap in a table row
	 * @param idValue - ID value corresponding to the idFeature
	 */
	public void setSecondIdFeature(FeatureMap idFeature, UUID idValue) {
		this.secondIdFeature = idFeature;
		this.secondIdValue = idValue;		
	}
	
	/**
	 * Add column that is being changed to the update statement.
	 */
	public void addColumn(ColumnChange change) {
		columns.add(change);
	}
	
	public TableMap getTable() {
		return table;
	}
	
	public int getNumChanged() {
		return columns.size();
	}
	
	public List<ColumnChange> getChanges() {
		return columns;
	}
	
	/**
	 * For example, with changes on columns A and B and id column ID, the result is "UPDATE
	 * <qualified name> SET A = ?, B = ? WHERE ID = ?", and a second id appends " AND ID2 = ?".
	 */
	public String getSQL() throws TeamRepositoryException {
		StringBuffer buffer = new StringBuffer(100);
		buffer.append("UPDATE "); //$NON-NLS-1$
		buffer.append(table.getQualifiedName());
		buffer.append(" SET "); //$NON-NLS-1$
		for(int i=0;i<columns.size();++i) {
			if(i != 0)
				buffer.append(", "); //$NON-NLS-1$
			ColumnMap columnMap = columns.get(i).getColumn();	
			buffer.append(columnMap.getDbName());
			buffer.append(" = "); //$NON-NLS-1$
			// For columns that need URL hashing, the SQL returned by the provider's
			// getSqlConvertToHash for "?" is used in place of the bare placeholder.
			if(this.useURLHashing(columnMap)) {
				String convertToHashSql = getDbProvider().getSqlConvertToHash("?", true); //$NON-NLS-1$
				buffer.append(convertToHashSql);
			} else
				buffer.append("?"); //$NON-NLS-1$
		}
		
		// Identify the row(s) by 1 or 2 UUIDs
		buffer.append(" WHERE "); //$NON-NLS-1$
		buffer.append(idFeature.getFirstAttributeColumn().getDbName());
		buffer.append(" = ").append("?"); //$NON-NLS-1$ //$NON-NLS-2$
		if (secondIdFeature != null) {
			buffer.append(" AND "); //$NON-NLS-1$
			buffer.append(secondIdFeature.getFirstAttributeColumn().getDbName());
			buffer.append(" = ").append("?"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return buffer.toString();
	}
	
	/**
	 * Hashing applies only when every check passes: the provider needs URL hashes, the current
	 * database has JPI mappings, the column's container is a FeatureMap, and that feature is
	 * marked as a URL string to hash.
	 */
	private boolean useURLHashing(ColumnMap aCol) throws TeamRepositoryException
	{
		if(!this.getDbProvider().needsUrlHashes())
			return false; // short circuit if we don't need to hash for this DBMS
		
		if(!RepositoryDatabase.getCurrentDatabase().hasJPIMappings())
			return false; // short circuit if we don't have JPI mappings
		
		EObject container = aCol.eContainer();
		if(container == null)
			return false; // short circuit if there is no feature.
		
		if(!(container instanceof FeatureMap))
		{
			return false; 
		}
		FeatureMap aFeature = (FeatureMap)container;
		
		return aFeature.isURLStringAttributeToHash();
	}

	/** 
	 * Place values in the prepared statement from the values of the columns on the row
	 */
	public void setParameters(PreparedStatement ps) throws TeamRepositoryException {
		// JDBC parameters are 1-based, and paramIndex follows the change list. After the loop it
		// points at the first id slot, so with three changes the id is parameter 4 and a second id
		// is parameter 5.
		int paramIndex = 1;
		try {
			for(ColumnChange change: this.columns) {
				// Branches are tried in this order: non-UUID string columns, then TIMESTAMP, then
				// DATE; anything else is bound with setObject using the column's JDBC type.
				if (isNonUUIDStringColumn(change)) {
					String aString = (String)change.getNewValue();
					String newValue = this.getDbProvider().convertInputStringData(aString);
					ps.setString(paramIndex, newValue);
				} else if ( this.isTimestamp(change)) {
					this.getDbProvider().setTimestampArg(ps, paramIndex, (Timestamp)change.getNewValue());
				} else if (this.isUtilDate(change)) {
					// the java.util.Date value is passed on as a java.sql.Date
					Date value = (Date) change.getNewValue();
					// Going through epoch milliseconds gives the java.sql.Date the same instant as
					// the java.util.Date.
					long epochMs = value.getTime();
					java.sql.Date sqlDate = new java.sql.Date(epochMs);
					this.getDbProvider().setDateArg(ps, paramIndex, sqlDate);
				} else {					
					// A failed numeric check throws TeamRepositoryException, not SQLException, so
					// the catch below does not wrap it and it propagates unchanged.
					checkNumerics(paramIndex, change);
					ps.setObject(paramIndex, change.getNewValue(), change.getColumn().getJdbcType());
				}
				++paramIndex;
			}
			ps.setString(paramIndex, idValue.getUuidValue());
			if (secondIdFeature != null)
				ps.setString(paramIndex + 1, secondIdValue.getUuidValue());
		} catch(SQLException e) {
			String paramName;
			// A failure while binding the i-th change leaves paramIndex at i, the 1-based
			// position, so the name comes from that column. Once paramIndex is past the changes,
			// the failure was in an id parameter and the first id column's name is used.
			if (1 <= paramIndex && paramIndex <= columns.size())
				paramName = ((ColumnChange)columns.get(paramIndex-1)).getColumn().getDbName();
			else
				paramName = idFeature.getFirstAttributeColumn().getDbName();
			TeamRepositoryException ex = new TeamRepositoryException(NLS.bind(FAILED_PARM_MSG, paramIndex, new Object[] {paramName}), e);
			// The handle of this row is attached to the exception as its data.
			ex.setData(this.getHandle());
			throw ex;
		}
	}
	
	 private void checkNumerics(int parmIndex, ColumnChange change) throws TeamRepositoryException {
		 // Null values skip the checks and go straight to setObject.
		 if(change.getNewValue() == null)
			 return;
		try {
			if (isFloat(change)) {
				DbDataValidityUtil.checkFloat((Float)change.getNewValue());
			} else if (isDouble(change)) {
				DbDataValidityUtil.checkDouble((Double)change.getNewValue());
			} else if (isBigDecimal(change)) {
				DbDataValidityUtil.checkBigDecimal((BigDecimal)change.getNewValue());
			}
		} catch(java.lang.IllegalStateException e) {
			throw new TeamRepositoryException(NLS.bind(BAD_NUMERIC, parmIndex, new Object[] {}), e);			
		}
	}

	/**
	 * Check for a string column that isn't a UUID
	 */
	private boolean isNonUUIDStringColumn(ColumnChange change) {
		if (!this.isStringType(change)) 
			return false;
		
		// Only columns whose kind value is 0 count; any other kind falls through to the later
		// branches.
		if(change.getColumn().getKind().getValue() != 0)
			return false;
		
		// The cast requires the column's parent to be a FeatureMap. Columns of UUID-typed features
		// are excluded here, so their strings skip input conversion and are bound by setObject.
		FeatureMap aMap = (FeatureMap)change.getColumn().getParent();
		if (aMap.getFeature().getEType() == RepositoryPackage.eINSTANCE.getUUID())
			return false;
		
		return true;
	}
	
	/**
	 * VARCHAR, CHAR and LONGVARCHAR count as string columns.
	 */
	private boolean isStringType(ColumnChange change) {
		if ( change.getColumn().getJdbcType() == java.sql.Types.VARCHAR) return true;
		if ( change.getColumn().getJdbcType() == java.sql.Types.CHAR) return true;
		if ( change.getColumn().getJdbcType() == java.sql.Types.LONGVARCHAR) return true;
		return false;
	}

	private boolean isFloat(ColumnChange change) {
		if ( change.getColumn().getJdbcType() == java.sql.Types.REAL) return true;
		return false;
	}

	private boolean isDouble(ColumnChange change) {
		if ( change.getColumn().getJdbcType() == java.sql.Types.DOUBLE) return true;
		return false;
	}

	private boolean isBigDecimal(ColumnChange change) {
		if ( change.getColumn().getJdbcType() == java.sql.Types.DECIMAL) return true;
		return false;
	}
	
	private boolean isTimestamp(ColumnChange change) {
		if ( change.getColumn().getJdbcType() == java.sql.Types.TIMESTAMP) return true;
		return false;
	}

	private boolean isUtilDate(ColumnChange change) {
		if ( change.getColumn().getJdbcType() == java.sql.Types.DATE) return true;
		return false;
	}

	public void validateResult(int numRowsEffected) throws TeamRepositoryException {
		oneOrStaleData(numRowsEffected);
	}
}
