package com.ibm.team.repository.service.internal.diagnostics;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Reports the locks the database holds, for diagnosing hanging transactions.
 */
public interface IFetchDBLockStatusService {

	/**
	 * @return the results of the database provider's lock table queries, as text
	 */
	String fetchDBLockStatus() throws TeamRepositoryException;
}
