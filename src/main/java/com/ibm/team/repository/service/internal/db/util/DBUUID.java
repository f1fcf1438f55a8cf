package com.ibm.team.repository.service.internal.db.util;

import com.ibm.team.repository.common.UUID;

/**
 * Reads item ids from database columns, where a fixed width column may pad them with blanks.
 */
public final class DBUUID {

	private DBUUID() {
	}

	/**
	 * @return the id of the column value, or null for SQL NULL
	 */
	public static UUID valueOfNullable(String columnValue) {
		return columnValue == null ? null : UUID.valueOf(columnValue.trim());
	}
}
