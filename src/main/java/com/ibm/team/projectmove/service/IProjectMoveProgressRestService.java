package com.ibm.team.projectmove.service;

import com.ibm.team.projectmove.internal.projectmovedto.ProjectMoveStatusDTO;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * The progress of the latest project move run over REST: <code>GET .../projectMoveStatus</code>.
 */
public interface IProjectMoveProgressRestService {

	/**
	 * @return the status of the latest run (id 0 when no run was recorded)
	 */
	ProjectMoveStatusDTO getProjectMoveStatus() throws TeamRepositoryException;

	boolean getIsProjectMoveInProgress() throws TeamRepositoryException;
}
