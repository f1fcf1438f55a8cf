package com.ibm.team.repository.service.mapping.internal.util;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.dataaccess.AbstractRow;

import java.sql.PreparedStatement;

/**
 * Inserts into the queryable mapping table a row for each value of an item table's URL column that
 * has none yet: an insert of the rows the provider's select statement gives, limited to the given
 * values if there are any (bound as parameters).
 */
public abstract class AbstractQueryableJPIMappingInserter extends AbstractRow {

	protected final IDbProvider dbProvider;
	protected final String jpiMappingTableName;
	protected final String jpiDBColumnName;
	protected final String urlDBColumnName;
	private final String[] jpiMappingsToAdd;
	protected String tableQualifiedName;
	protected String urlColumn;

	protected AbstractQueryableJPIMappingInserter(IDbProvider dbProvider, String jpiMappingTableName, String jpiDBColumnName, String urlDBColumnName,
			String[] jpiMappingsToAdd) {
		super((com.ibm.team.repository.common.model.ItemHandle) null);
		this.dbProvider = dbProvider;
		this.jpiMappingTableName = jpiMappingTableName;
		this.jpiDBColumnName = jpiDBColumnName;
		this.urlDBColumnName = urlDBColumnName;
		this.jpiMappingsToAdd = jpiMappingsToAdd;
	}

	public void setQueryableTableInfo(String tableQualifiedName, String urlColumn) {
		this.tableQualifiedName = tableQualifiedName;
		this.urlColumn = urlColumn;
	}

	/**
	 * @return the select of the JPI and URL values to insert, logical names in braces, the item
	 *         table's alias T
	 */
	protected abstract String getSelectStatement();

	@Override
	public boolean needsRewrite() {
		return true;
	}

	@Override
	public boolean doNotBatch() {
		return true;
	}

	public String getSQL() {
		StringBuilder sql = new StringBuilder("INSERT INTO {").append(jpiMappingTableName).append("} ({") //$NON-NLS-1$ //$NON-NLS-2$
				.append(jpiDBColumnName).append("}, {").append(urlDBColumnName).append("}) ").append(getSelectStatement()); //$NON-NLS-1$ //$NON-NLS-2$
		if (jpiMappingsToAdd != null) {
			sql.append(" AND {T.").append(urlColumn).append("} IN ("); //$NON-NLS-1$ //$NON-NLS-2$
			for (int i = 0; i < jpiMappingsToAdd.length; i++) {
				sql.append(i == 0 ? "?" : ", ?"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			sql.append(')');
		}
		return sql.toString();
	}

	public void setParameters(PreparedStatement ps) throws TeamRepositoryException {
		if (jpiMappingsToAdd != null) {
			for (int i = 0; i < jpiMappingsToAdd.length; i++) {
				setString(ps, urlColumn, i + 1, dbProvider.convertInputStringData(jpiMappingsToAdd[i]));
			}
		}
	}
}
