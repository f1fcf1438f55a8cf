package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.internal.dataaccess.IRowReceiver;

import org.eclipse.emf.ecore.EObject;

/**
 * Saves the elements of one multivalued feature as rows of the feature's table.
 */
public interface ISaveCollection {

	/**
	 * @param object the owner of the collection
	 * @param uuid the id of the owner's row, the parent id of the element rows
	 * @param rootUUID the id of the item row
	 */
	void generateSaveRows(EObject object, UUID uuid, UUID rootUUID, IRowReceiver rr) throws TeamRepositoryException;
}
