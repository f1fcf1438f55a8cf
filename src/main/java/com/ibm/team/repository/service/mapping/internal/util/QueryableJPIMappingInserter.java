package com.ibm.team.repository.service.mapping.internal.util;

import com.ibm.team.repository.service.db.provider.IDbProvider;

/**
 * Adds the values of a URL column that have no queryable mapping yet, each mapped to itself; the
 * rename's update then moves the URLs of the changed prefixes.
 */
public class QueryableJPIMappingInserter extends AbstractQueryableJPIMappingInserter {

	public QueryableJPIMappingInserter(IDbProvider dbProvider, String jpiMappingTableName, String jpiDBColumnName, String urlDBColumnName,
			String[] jpiMappingsToAdd) {
		super(dbProvider, jpiMappingTableName, jpiDBColumnName, urlDBColumnName, jpiMappingsToAdd);
	}

	@Override
	protected String getSelectStatement() {
		String template = dbProvider.getTemplateSelectStmtToInsertQueryableMappings(jpiMappingTableName, jpiDBColumnName, urlDBColumnName);
		return dbProvider.getStatementToInsertQueryableMapping(template, tableQualifiedName, urlColumn, jpiDBColumnName);
	}
}
