package com.ibm.team.repository.service.mapping.internal.util;

import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.MediatorDependencies;
import com.ibm.team.repository.service.internal.dataaccess.AbstractRow;

/**
 * Writes the truncated copy and the hash of the URLs that the queryable mapping table holds for
 * the values of an item table's URL column, where the database keeps URL hashes.
 */
public abstract class AbstractQueryableItemURLUpdater extends AbstractRow {

	protected final IDbProvider dbProvider;
	protected final String jpiMappingTableName;
	protected final String jpiAttributeDBColumnName;
	protected final String urlAttributeDBColumnName;
	protected String tableQualifiedName;
	protected String urlColumn;

	protected AbstractQueryableItemURLUpdater(MediatorDependencies mediatorDependencies, String jpiMappingTableName, String jpiAttributeDBColumnName,
			String urlAttributeDBColumnName) {
		super((com.ibm.team.repository.common.model.ItemHandle) null);
		this.dbProvider = mediatorDependencies.getDbProvider();
		this.jpiMappingTableName = jpiMappingTableName;
		this.jpiAttributeDBColumnName = jpiAttributeDBColumnName;
		this.urlAttributeDBColumnName = urlAttributeDBColumnName;
	}

	public void setQueryableTableInfo(String tableQualifiedName, String urlColumn) {
		this.tableQualifiedName = tableQualifiedName;
		this.urlColumn = urlColumn;
	}

	@Override
	public boolean needsRewrite() {
		return true;
	}

	@Override
	public boolean doNotBatch() {
		return true;
	}

	/**
	 * @return the condition choosing the mapping rows of the column's values
	 */
	protected String whereOfColumnValues() {
		return " WHERE {" + jpiAttributeDBColumnName + "} IN (SELECT {T." + urlColumn + "} FROM {" + tableQualifiedName + " T})"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}

	protected String hashColumn() {
		return urlAttributeDBColumnName + "_SHA1"; //$NON-NLS-1$
	}

	protected String truncatedColumn() {
		return urlAttributeDBColumnName + "_TRUN"; //$NON-NLS-1$
	}
}
