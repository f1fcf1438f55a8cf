package com.ibm.team.repository.service.internal.permission.read;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Thrown when adding a context as a subcontext would make a context contain itself.
 */
public class CircularContextException extends TeamRepositoryException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param source the object that refused the change, kept as the data of the exception
	 */
	public CircularContextException(Object source, String message) {
		super(message);
		setData(source);
	}
}
