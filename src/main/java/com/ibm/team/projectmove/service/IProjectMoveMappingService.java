package com.ibm.team.projectmove.service;

import com.ibm.team.projectmove.common.IProjectMoveStatusHandle;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Stores the URLs moved resources have on the target repository.
 */
public interface IProjectMoveMappingService {

	/**
	 * Stores that the resource at the source URL is at the target URL after the run.
	 * 
	 * @param projectMoveStatus the run, may be null
	 */
	void addURLMapping(String sourceURL, String targetURL, IProjectMoveStatusHandle projectMoveStatus) throws TeamRepositoryException;
}
