package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.internal.dataaccess.IRowReceiver;

import org.eclipse.emf.ecore.EObject;

/**
 * Makes the insert rows of one element of a collection.
 */
public interface IRowGenerator {

	/**
	 * @param eObject the element
	 * @param parentUUID the id of the row of the collection's owner
	 * @param rootUUID the id of the item row
	 * @param position the index of the element in the collection, or -1 when not kept
	 */
	void generateSaveRows(EObject eObject, UUID parentUUID, UUID rootUUID, int position, IRowReceiver rr)
			throws TeamRepositoryException;
}
