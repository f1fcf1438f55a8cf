package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.InternalRepositoryException;

import java.sql.PreparedStatement;

import org.eclipse.emf.ecore.EObject;

/**
 * Supplies the statement of a {@link Row} and binds its parameters from the row's object.
 */
public interface ISetParameters {

	String getSQL();

	void setParameters(EObject eObject, PreparedStatement ps) throws InternalRepositoryException;
}
