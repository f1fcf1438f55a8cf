/*
 * Builds a single DELETE that removes every row of a child table whose parent key column equals
 * one parent id, and binds that id as its only parameter. Each instance covers one parent's whole
 * collection in one statement.
 */
package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.internal.dataaccess.AbstractRow;
import com.ibm.team.repository.service.internal.rdbmap.ChildTableMap;

import java.sql.PreparedStatement;

import org.eclipse.emf.ecore.EObject;

/**
 * Deletes all rows of a collection table that belong to one parent.
 */
public class DeleteChange extends AbstractRow {

	private final ChildTableMap childTable;
	private final UUID parentId;

	/**
	 * @param oldObject the owner of the collection
	 */
	public DeleteChange(ChildTableMap childTable, UUID parentId, EObject oldObject) {
		// The row is tied to the collection's owner, not to any of the deleted elements.
		super(oldObject);
		this.childTable = childTable;
		this.parentId = parentId;
	}

	public String getSQL() {
		// The statement ends with its only placeholder, so setParameters binds index 1; adding a
		// condition here means binding more indexes there.
		return DELETE_FROM + childTable.getQualifiedName() + WHERE + childTable.getParentKeyColumn().getDbName() + EQUALS_ARG;
	}

	public void setParameters(PreparedStatement ps) throws TeamRepositoryException {
		setUUID(ps, childTable.getParentKeyColumn().getDbName(), 1, parentId);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + '(' + childTable.getQualifiedName() + ", " + parentId + ')'; //$NON-NLS-1$
	}
}
