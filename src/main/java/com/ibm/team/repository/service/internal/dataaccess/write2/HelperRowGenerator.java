/*
 * Writes one element of a collection of helper objects as an insert row, then recurses into that
 * helper's own collections. The helper's internal id becomes the parent id of the nested rows, so
 * ownership passes down the tree while the root id stays the same at every level. The stored
 * column indexes tell the rows where the parent, root and position values go in the insert
 * statement.
 */
package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.service.internal.dataaccess.IRow;
import com.ibm.team.repository.service.internal.dataaccess.IRowReceiver;
import com.ibm.team.repository.service.internal.rdbmap.MultivaluedFeatureMap;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class HelperRowGenerator implements IRowGenerator {

	final String insertStmt;
	final ISaveFeature[] saveFeatures;
	final ISaveCollection[] saveCollections;
	final MultivaluedFeatureMap featureTableMap;
	final int parentIdIndex;
	final int rootIdIndex;
	final int positionIndex;

	public HelperRowGenerator(String insertStmt, MultivaluedFeatureMap featureTableMap, List saveFeatures, List saveCollections, int parentIdIndex, int rootIdIndex, int positionIndex) {
		this.insertStmt = insertStmt;
		this.featureTableMap = featureTableMap;
		// The lists are copied into typed arrays once, so the save loop indexes them directly; an
		// element of the wrong type makes toArray throw ArrayStoreException here, at construction.
		this.saveFeatures = (ISaveFeature[]) saveFeatures.toArray(new ISaveFeature[saveFeatures.size()]);
		this.saveCollections = (ISaveCollection[]) saveCollections.toArray(new ISaveCollection[saveCollections.size()]);
		this.parentIdIndex = parentIdIndex;
		this.rootIdIndex = rootIdIndex;
		this.positionIndex = positionIndex;
	}

	protected String getFeaturePath() {
		return featureTableMap.computeFeaturePath();
	}

	public void generateSaveRows(EObject eObject, UUID parentUUID, UUID rootUUID, int position, IRowReceiver rr) throws TeamRepositoryException {
		UUID myUUID = (UUID) eObject.eGet(RepositoryPackage.eINSTANCE.getHelper_InternalId());
		IRow row = new HelperRow(eObject, this, parentUUID, rootUUID, myUUID, position);
		// The helper's own row reaches the receiver before any row from its nested collections.
		rr.receiveInsert(row);
		for(int i=0;i<saveCollections.length;++i) {
			ISaveCollection element = saveCollections[i];
			// Passing myUUID rather than parentUUID makes this helper the owner of the nested
			// rows.
			element.generateSaveRows(eObject, myUUID, rootUUID, rr);
		}
	}

	public int getParentColumnIndex() {
		return parentIdIndex;
	}
	
	public int getRootIdIndex() {
		return rootIdIndex;
	}
	
	public int getPositionIndex() {
		return positionIndex;
	}
}
