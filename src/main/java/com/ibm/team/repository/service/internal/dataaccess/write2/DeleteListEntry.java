package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.internal.dataaccess.AbstractRow;
import com.ibm.team.repository.service.internal.rdbmap.ChildTableMap;
import com.ibm.team.repository.service.internal.rdbmap.FeatureMap;

import java.sql.PreparedStatement;

import org.eclipse.emf.ecore.EObject;

/**
 * Deletes the row of one element of a collection, found by its parent and its id (the item id of
 * a referenced item or the internal id of a helper).
 */
public class DeleteListEntry extends AbstractRow {

	private final ChildTableMap childTable;
	private final FeatureMap idFeatureMap;
	private final UUID entryId;
	private final UUID parentId;

	public DeleteListEntry(ChildTableMap childTable, FeatureMap idFeatureMap, UUID entryId, UUID parentId, EObject entry) {
		super(entry);
		this.childTable = childTable;
		this.idFeatureMap = idFeatureMap;
		this.entryId = entryId;
		this.parentId = parentId;
	}

	public String getSQL() {
		return DELETE_FROM + childTable.getQualifiedName() + WHERE + childTable.getParentKeyColumn().getDbName() + EQUALS_ARG + AND
				+ idFeatureMap.getFirstAttributeColumn().getDbName() + EQUALS_ARG;
	}

	public void setParameters(PreparedStatement ps) throws TeamRepositoryException {
		setUUID(ps, childTable.getParentKeyColumn().getDbName(), 1, parentId);
		setUUID(ps, idFeatureMap.getFirstAttributeColumn().getDbName(), 2, entryId);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + '(' + childTable.getQualifiedName() + ", " + parentId + ", " + entryId + ')'; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
