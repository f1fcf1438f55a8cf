package com.ibm.team.repository.service.userregistry.provider;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Provides the server's user registry: the users, passwords and groups that sign-in checks.
 */
public interface IUserRegistryProvider {

	/**
	 * @return the registry; the same instance on each call
	 * @throws TeamRepositoryException if the registry cannot be provided
	 */
	public IUserRegistry getRegistry() throws TeamRepositoryException;

	public boolean isRegistryDetected();

	public boolean canSynchronizeUsers();

	public void synchronizeUsers() throws TeamRepositoryException;

	public boolean canGetSynchronizationProgress();

	public int getSynchronizationProgress() throws TeamRepositoryException;

	/**
	 * Disables the ADMIN user id by removing it from the repository's groups.
	 */
	public void disableAdminUser() throws TeamRepositoryException;
}
