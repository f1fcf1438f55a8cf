package com.ibm.team.repository.common.service;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.model.FetchUserDTO;

/**
 * The users and groups of the server's external user registry.
 */
public interface IExternalUserRegistryService {

	/**
	 * @return the user with the id, or <code>null</code> when the registry has no such user
	 */
	FetchUserDTO fetchUser2(String userId) throws TeamRepositoryException;

	/**
	 * @return whether the user is a member of the group
	 * @throws com.ibm.team.repository.common.UnknownUserException when the registry has no such user
	 */
	boolean isMember(String userId, String groupName) throws TeamRepositoryException;
}
