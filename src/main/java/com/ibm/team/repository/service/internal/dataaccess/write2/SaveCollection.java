/*
 * Writes every element of a multivalued feature through its row generator. Each element is passed
 * with the owner's id as parent, the root id unchanged, and its zero-based position in iteration
 * order.
 */
package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.internal.dataaccess.IRowReceiver;
import com.ibm.team.repository.service.internal.rdbmap.MultivaluedFeatureMap;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;

public class SaveCollection implements ISaveCollection {

	final MultivaluedFeatureMap featureMap;
	final IRowGenerator rowGenerator;

	public SaveCollection(MultivaluedFeatureMap featureMap, IRowGenerator rowGenerator) {
		this.featureMap = featureMap;
		this.rowGenerator = rowGenerator;
	}
	
	public void generateSaveRows(EObject object, UUID uuid, UUID rootUUID,
			IRowReceiver rr) throws TeamRepositoryException {
		// A null owner, a null collection or an empty collection produce no rows.
		if(object == null)
			return;
		
		Collection collection = (Collection)object.eGet(featureMap.getFeature());
		
		if (collection == null || collection.isEmpty()) {
			return;
		}
		int position = 0;
		EObject element = null;
		// position is incremented in the loop update, so the first element gets 0, the second 1,
		// and so on.
		for(Iterator iter = collection.iterator(); iter.hasNext();position++) {
			element = (EObject) iter.next();
			rowGenerator.generateSaveRows(element, uuid, rootUUID, position, rr);
		}
	}

}
