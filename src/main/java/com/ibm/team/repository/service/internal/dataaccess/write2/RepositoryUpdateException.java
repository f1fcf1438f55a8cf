package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.util.NLS;

/**
 * The value of a feature could not be bound to the statement that writes it.
 */
public class RepositoryUpdateException extends InternalRepositoryException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param featurePath the path of the feature whose value failed
	 */
	public RepositoryUpdateException(String featurePath, Throwable cause) {
		super(NLS.bind(Messages.getServerString("RepositoryUpdateException.failedToSetFeature"), featurePath), cause); //$NON-NLS-1$
	}
}
