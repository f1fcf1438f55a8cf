package com.ibm.team.repository.service.mapping;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import java.util.Map;

/**
 * A component's part in a server rename: the changes of its configuration properties that the
 * new URLs need.
 */
public interface IServerRenameEventHandler {

	public void setName(String name);

	public String getName();

	public UUID getRepoRootId();

	public void setRootRootId(UUID repoRootId);

	/**
	 * @param oldURItoNewURIMap each old URL prefix with its new one
	 * @return the new property values of each service, or <code>null</code> when none change
	 */
	@SuppressWarnings("rawtypes")
	public Map<Class, Map<String, String>> getTeamServerPropertiesConfigurationFileChanges(Map<String, String> oldURItoNewURIMap) throws TeamRepositoryException;
}
