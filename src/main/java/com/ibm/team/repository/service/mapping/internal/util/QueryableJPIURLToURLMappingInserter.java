package com.ibm.team.repository.service.mapping.internal.util;

import com.ibm.team.repository.service.db.provider.IDbProvider;

/**
 * Adds the values of a URL column that are already URLs of a mapped prefix and have no queryable
 * mapping yet, each mapped to itself.
 */
public class QueryableJPIURLToURLMappingInserter extends AbstractQueryableJPIMappingInserter {

	public QueryableJPIURLToURLMappingInserter(IDbProvider dbProvider, String jpiMappingTableName, String jpiDBColumnName, String urlDBColumnName) {
		super(dbProvider, jpiMappingTableName, jpiDBColumnName, urlDBColumnName, null);
	}

	@Override
	protected String getSelectStatement() {
		String template = dbProvider.getTemplateSelectStmtToInsertURLToURLQueryableMappings(jpiMappingTableName);
		return dbProvider.getStatementToInsertURLToURLQueryableMappings(template, tableQualifiedName, urlColumn, jpiDBColumnName);
	}
}
