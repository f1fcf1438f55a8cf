package com.ibm.team.repository.service.mapping.internal.filter;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * The servlet filter that holds requests back while the server is renamed.
 */
public interface IInternalServerRenameFilter {

	/**
	 * Puts the filter before the server's servlet.
	 */
	public void registerServletFilter() throws TeamRepositoryException;

	/**
	 * Lets requests through to validate the rename (the team server's feed is read-only).
	 */
	public void validateGlobalRename() throws TeamRepositoryException;
}
