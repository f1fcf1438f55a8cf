package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.InternalRepositoryException;

/**
 * Tells the repository lock id of this server, which ties the database to the server that created
 * it.
 */
public interface IRepoLockService {

	/**
	 * @return the repository lock id configured for this server
	 * @throws InternalRepositoryException when it is not configured
	 */
	String getRepoLockId() throws InternalRepositoryException;

	/**
	 * @return whether the lock id of the server must be checked against the one in the database
	 */
	boolean shouldCheckRepoLockIds() throws InternalRepositoryException;
}
