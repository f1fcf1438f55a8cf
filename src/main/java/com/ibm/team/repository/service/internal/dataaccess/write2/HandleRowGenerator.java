/*
 * Turns each element of a multivalued reference into one insert row: generateSaveRows wraps the
 * element, its parent id, root id and position in a HandleRow and gives it to the receiver. The
 * protected queries read the shared feature map to tell that row whether a position column exists,
 * whether the reference type is abstract, what the feature path is, and whether a root id is
 * needed.
 */
package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.internal.dataaccess.IRow;
import com.ibm.team.repository.service.internal.dataaccess.IRowReceiver;
import com.ibm.team.repository.service.internal.rdbmap.MultivaluedFeatureMap;

import org.eclipse.emf.ecore.EObject;

public class HandleRowGenerator implements IRowGenerator {
	
	final MultivaluedFeatureMap featureMap;
	final String insertStmt;

	public HandleRowGenerator(MultivaluedFeatureMap featureTableMap, String insertStmt) {
		this.featureMap = featureTableMap;
		this.insertStmt = insertStmt;
	}
	
	public void generateSaveRows(EObject eObject, UUID parentUUID, UUID rootUUID, int position,
			IRowReceiver rr) throws TeamRepositoryException {
		IRow row = new HandleRow(eObject, this, parentUUID, rootUUID, position);
		rr.receiveInsert(row);
	}

	protected boolean isOrdered() {
		if (featureMap.getPositionColumn() != null)
			return true;
		else
			return false;
	}

	protected boolean isConcrete() {
		return !featureMap.isAbstractReferenceType();
	}
	
	protected String featurePath() {
		return featureMap.computeFeaturePath();
	}

	/**
	 * A root id is used only when the child table is nested deeper than two levels, so depth 2
	 * gives false and depth 3 gives true.
	 */
	protected boolean usesRootId() {
		if (featureMap.getChildTableMap().getDepth() > 2)
			return true;
		else
			return false;
	}

}
