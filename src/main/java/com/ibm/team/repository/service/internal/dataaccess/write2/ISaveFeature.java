package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.internal.dataaccess.IRowReceiver;

import java.sql.PreparedStatement;

import org.eclipse.emf.ecore.EObject;

/**
 * Saves one single valued feature: its columns are parameters of the owner's insert statement,
 * and the collections it holds become rows of their own.
 */
public interface ISaveFeature {

	/**
	 * Binds the parameters of the feature of the object; a null object binds SQL NULL.
	 */
	void save(PreparedStatement ps, EObject eObject) throws InternalRepositoryException;

	/**
	 * Sends the rows of the collections held by the feature of the object to the receiver.
	 */
	void saveNestedRows(EObject eObject, UUID rootUUID, IRowReceiver rr) throws TeamRepositoryException;
}
