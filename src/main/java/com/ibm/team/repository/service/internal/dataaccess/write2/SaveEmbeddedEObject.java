/*
 * Handles a single-valued reference whose object is stored in the owner's row rather than in a row
 * of its own. save reads the embedded object and lets each nested feature bind its columns into
 * the same statement. saveNestedRows then emits rows for the embedded object's collections,
 * followed by the nested rows of each of its features.
 */
package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.service.internal.dataaccess.IRowReceiver;
import com.ibm.team.repository.service.internal.rdbmap.SingleValuedFeatureMap;

import java.sql.PreparedStatement;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class SaveEmbeddedEObject implements ISaveFeature {
	final SingleValuedFeatureMap featureMap;
	final ISaveFeature[] saveFeatures;
	final ISaveCollection[] collections;
	
	public SaveEmbeddedEObject(SingleValuedFeatureMap featureMap, List saveFeatures, List<ISaveCollection> saveCollections) {
		this.featureMap = featureMap;
		this.saveFeatures = (ISaveFeature[]) saveFeatures.toArray(new ISaveFeature[saveFeatures.size()]);
		this.collections = (ISaveCollection[]) saveCollections.toArray(new ISaveCollection[saveCollections.size()]);
	}
	
	private EReference getEReference() {
		return (EReference) featureMap.getFeature();
	}
	
	public void save(PreparedStatement ps, EObject eObject) throws InternalRepositoryException {
		EObject embeddedObject = null; 
		if(eObject != null)
			embeddedObject = (EObject) eObject.eGet(getEReference());
		for(int i=0;i<saveFeatures.length;++i) {
			ISaveFeature element = saveFeatures[i];
			element.save(ps, embeddedObject);
		}
	}
	
	public void saveNestedRows(EObject eObject, UUID rootUUID, 
			IRowReceiver rr) throws TeamRepositoryException {
		EObject embeddedObject = null; 
		if(eObject != null)
			embeddedObject = (EObject) eObject.eGet(getEReference());
		// Unlike save, an absent embedded object produces no nested rows at all.
		if(embeddedObject == null)
			return;
		
		if(collections.length > 0) {
			// The internal id is read only when there are collections; it becomes their parent id,
			// while the root id passes through unchanged.
			UUID ownerUUID = (UUID) embeddedObject.eGet(RepositoryPackage.eINSTANCE.getHelper_InternalId());
			for (ISaveCollection collection : collections) {
				collection.generateSaveRows(embeddedObject, ownerUUID, rootUUID, rr);
			}
		}
		for (ISaveFeature element : saveFeatures) {
			element.saveNestedRows(embeddedObject, rootUUID, rr);
		}
	}

}
