package com.ibm.team.repository.common.service;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Finds contributors.
 */
public interface IContributorService {

	/**
	 * @return the handle of the contributor with the user id, or <code>null</code> when there is none
	 */
	IContributorHandle fetchContributorByUserId(String userId) throws TeamRepositoryException;
}
