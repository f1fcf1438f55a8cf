package com.ibm.team.projectmove.internal.service;

import com.ibm.team.projectmove.common.IProjectMoveStatusHandle;
import com.ibm.team.projectmove.service.IProjectMoveProgressRestService;
import com.ibm.team.projectmove.service.IProjectMoveProgressService;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * The progress service as the mover and the helper use it.
 */
public interface IInternalProjectMoveProgressService extends IProjectMoveProgressService, IProjectMoveProgressRestService {

	/**
	 * Starts the thread that saves the statuses outside the callers' transactions; once.
	 */
	void startProgressWriter();

	/**
	 * @return the status of the run in progress, or null
	 */
	IProjectMoveStatusHandle getProjectMoveStatusHandle() throws TeamRepositoryException;
}
