/*
 * Deletes, in one statement, the rows of an ordered collection's child table that belong to one
 * parent and whose position lies in the half-open range [start, end). Start 2 and end 5 remove
 * positions 2, 3 and 4, and start equal to end removes nothing.
 */
package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.internal.dataaccess.AbstractRow;
import com.ibm.team.repository.service.internal.rdbmap.ChildTableMap;
import com.ibm.team.repository.service.internal.rdbmap.MultivaluedFeatureMap;

import java.sql.PreparedStatement;

/**
 * Deletes the rows of an ordered collection of one parent whose positions lie in [start, end).
 */
public class DeleteBlockEntry extends AbstractRow {

	private final MultivaluedFeatureMap featureMap;
	private final int start;
	private final int end;
	private final UUID parentId;

	public DeleteBlockEntry(MultivaluedFeatureMap featureMap, int start, int end, UUID parentId) {
		// The entry has no model object; the cast fixes which AbstractRow constructor gets the
		// null.
		super((org.eclipse.emf.ecore.EObject) null);
		this.featureMap = featureMap;
		this.start = start;
		this.end = end;
		this.parentId = parentId;
	}

	public String getSQL() {
		ChildTableMap table = featureMap.getChildTableMap();
		String position = featureMap.getPositionColumn().getDbName();
		// Placeholders come in the order parent key, lower bound, upper bound, matching the
		// indices that setParameters binds.
		return DELETE_FROM + table.getQualifiedName() + WHERE + table.getParentKeyColumn().getDbName() + EQUALS_ARG + AND + position
				+ " >= ?" + AND + position + LT + ARG; //$NON-NLS-1$
	}

	public void setParameters(PreparedStatement ps) throws TeamRepositoryException {
		ChildTableMap table = featureMap.getChildTableMap();
		setUUID(ps, table.getParentKeyColumn().getDbName(), 1, parentId);
		setInt(ps, featureMap.getPositionColumn().getDbName(), 2, start);
		// The exclusive end binds as the third parameter, against the strict less-than.
		setInt(ps, featureMap.getPositionColumn().getDbName(), 3, end);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + '(' + featureMap.getChildTableMap().getQualifiedName() + ", " + parentId + ", [" + start //$NON-NLS-1$ //$NON-NLS-2$
				+ ", " + end + "))"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
