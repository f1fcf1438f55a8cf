package com.ibm.team.repository.service.mapping.internal.util;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.internal.MediatorDependencies;

import java.sql.PreparedStatement;

/**
 * The debug form of {@link QueryableItemURLUpdater}: first a select of each URL with its hash, then
 * one update per URL, the values bound as parameters.
 */
public class QueryableItemURLUpdaterForDebug extends AbstractQueryableItemURLUpdater {

	private boolean updateStmt;
	private String hashValue;
	private String url;

	public QueryableItemURLUpdaterForDebug(MediatorDependencies mediatorDependencies, String jpiMappingTableName, String jpiAttributeDBColumnName,
			String urlAttributeDBColumnName, String[] values) {
		super(mediatorDependencies, jpiMappingTableName, jpiAttributeDBColumnName, urlAttributeDBColumnName);
	}

	public void setUpdateStmt(boolean updateStmt) {
		this.updateStmt = updateStmt;
	}

	public void setSQLString(String hashValue, String url) {
		this.hashValue = hashValue;
		this.url = url;
	}

	public String getSQL() {
		String urlColumnRef = "{" + urlAttributeDBColumnName + "}"; //$NON-NLS-1$ //$NON-NLS-2$
		if (!updateStmt) {
			return "SELECT " + urlColumnRef + ", " + dbProvider.getSqlConvertToHash(urlColumnRef, false) + " FROM {" + jpiMappingTableName + "}" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					+ whereOfColumnValues();
		}
		return "UPDATE {" + jpiMappingTableName + "} SET {" + truncatedColumn() + "} = RTRIM(SUBSTR(?, 1, 450)), {" + hashColumn() + "} = ? WHERE " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				+ urlColumnRef + " = ?"; //$NON-NLS-1$
	}

	public void setParameters(PreparedStatement ps) throws TeamRepositoryException {
		setString(ps, truncatedColumn(), 1, url);
		setString(ps, hashColumn(), 2, hashValue);
		setString(ps, urlAttributeDBColumnName, 3, url);
	}
}
