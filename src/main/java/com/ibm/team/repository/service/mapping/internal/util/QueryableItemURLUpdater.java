package com.ibm.team.repository.service.mapping.internal.util;

import com.ibm.team.repository.service.internal.MediatorDependencies;

import java.sql.PreparedStatement;

/**
 * One update of the truncated URL and its hash in all mapping rows of the column's values.
 */
public class QueryableItemURLUpdater extends AbstractQueryableItemURLUpdater {

	/**
	 * @param values reserved, <code>null</code>: all values of the column
	 */
	public QueryableItemURLUpdater(MediatorDependencies mediatorDependencies, String jpiMappingTableName, String jpiAttributeDBColumnName,
			String urlAttributeDBColumnName, String[] values) {
		super(mediatorDependencies, jpiMappingTableName, jpiAttributeDBColumnName, urlAttributeDBColumnName);
	}

	public String getSQL() {
		String url = "{" + urlAttributeDBColumnName + "}"; //$NON-NLS-1$ //$NON-NLS-2$
		return "UPDATE {" + jpiMappingTableName + "} SET {" + truncatedColumn() + "} = RTRIM(SUBSTR(" + url + ", 1, 450)), {" + hashColumn() + "} = " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				+ dbProvider.getSqlConvertToHash(url, true) + whereOfColumnValues();
	}

	public void setParameters(PreparedStatement ps) {
		// the statement has no parameters
	}
}
