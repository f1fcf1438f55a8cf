package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.rdb.DbDataValidityUtil;
import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * The form in which feature values are stored in their columns: UUIDs as their string value,
 * enumeration literals as their value (their name in a string column), dates as timestamps, and
 * values of other data types as EMF's string form of them.
 */
final class ColumnValues {

	private ColumnValues() {
	}

	/**
	 * @param dataType the type of the feature, or null when unknown
	 * @param jdbcType the type of the column
	 * @return the value to bind to the column; null for null
	 */
	static Object toColumnValue(EDataType dataType, Object value, int jdbcType) {
		if (value == null) {
			return null;
		}
		if (value instanceof UUID) {
			return ((UUID) value).getUuidValue();
		}
		if (value instanceof Enumerator) {
			Enumerator literal = (Enumerator) value;
			return isStringType(jdbcType) ? (Object) literal.getName() : (Object) Integer.valueOf(literal.getValue());
		}
		if (value instanceof Timestamp || value instanceof String || value instanceof Boolean || value instanceof byte[]
				|| value instanceof BigDecimal || value instanceof Integer || value instanceof Long || value instanceof Short
				|| value instanceof Byte || value instanceof Double || value instanceof Float) {
			return value;
		}
		if (value instanceof java.util.Date) {
			return new Timestamp(((java.util.Date) value).getTime());
		}
		if (value instanceof BigInteger) {
			return new BigDecimal((BigInteger) value);
		}
		if (value instanceof Character) {
			return value.toString();
		}
		return dataType != null ? EcoreUtil.convertToString(dataType, value) : value.toString();
	}

	static boolean isStringType(int jdbcType) {
		return jdbcType == Types.VARCHAR || jdbcType == Types.CHAR || jdbcType == Types.LONGVARCHAR || jdbcType == Types.CLOB;
	}

	/**
	 * Binds a value in column form, not null, as {@link RowChange} does: strings other than UUIDs pass the
	 * provider's input conversion, timestamps go through the provider, numbers are checked.
	 */
	static void bind(PreparedStatement ps, int index, ColumnMap column, boolean isUUID, Object value, IDbProvider provider)
			throws SQLException, InternalRepositoryException {
		int jdbcType = column.getJdbcType();
		if (isStringType(jdbcType) && value instanceof String) {
			String string = isUUID ? (String) value : provider.convertInputStringData((String) value);
			ps.setString(index, string);
		} else if (jdbcType == Types.TIMESTAMP && value instanceof Timestamp) {
			provider.setTimestampArg(ps, index, (Timestamp) value);
		} else if (value instanceof byte[]) {
			ps.setBytes(index, (byte[]) value);
		} else {
			try {
				if (value instanceof Float) {
					DbDataValidityUtil.checkFloat((Float) value);
				} else if (value instanceof Double) {
					DbDataValidityUtil.checkDouble((Double) value);
				} else if (value instanceof BigDecimal) {
					DbDataValidityUtil.checkBigDecimal((BigDecimal) value);
				}
			} catch (IllegalStateException e) {
				throw new InternalRepositoryException(NLS.bind("Bad value of {0}: {1}", column.computeFeaturePath(), e.getMessage()), e); //$NON-NLS-1$
			}
			ps.setObject(index, value, jdbcType);
		}
	}
}
