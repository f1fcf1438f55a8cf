package com.ibm.team.repository.service.mapping.internal;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Keeps whether this server is being renamed, and the mapping event file that starts a rename: a
 * file in the work folder naming the URL of the team server's mapping event feed.
 */
public interface IInternalServerRenameProgressService {

	/**
	 * @return the URL of the mapping event feed the mapping event file names, or <code>null</code>
	 *         when there is no file
	 */
	public String getURLMappingServiceURL() throws TeamRepositoryException;

	public void setServerRenameInProgress(boolean inProgress) throws TeamRepositoryException;

	public void deleteMappingEventFile();
}
