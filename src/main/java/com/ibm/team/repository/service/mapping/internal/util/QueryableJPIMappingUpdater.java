package com.ibm.team.repository.service.mapping.internal.util;

import com.ibm.team.repository.service.internal.dataaccess.AbstractRow;

import java.sql.PreparedStatement;

/**
 * Runs one of the provider's statements updating the queryable mappings; they carry no values.
 */
public class QueryableJPIMappingUpdater extends AbstractRow {

	private final String sql;

	public QueryableJPIMappingUpdater(String sql) {
		super((com.ibm.team.repository.common.model.ItemHandle) null);
		this.sql = sql;
	}

	@Override
	public boolean needsRewrite() {
		return true;
	}

	@Override
	public boolean doNotBatch() {
		return true;
	}

	public String getSQL() {
		return sql;
	}

	public void setParameters(PreparedStatement ps) {
		// the statement has no parameters
	}
}
