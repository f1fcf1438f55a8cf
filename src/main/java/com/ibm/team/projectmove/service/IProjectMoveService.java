package com.ibm.team.projectmove.service;

import com.ibm.team.projectmove.internal.projectmovedto.ProjectMoveStatusDTO;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

/**
 * Moves project areas to another repository: each run copies the items and data the components'
 * handlers name to the target, then deletes the items to delete here. A run goes on in a thread of
 * its own after the call returns; the progress service records it.
 */
public interface IProjectMoveService {

	/**
	 * Starts a run that only analyses the project areas: one report per source handler.
	 * 
	 * @param projectAreas the item URLs of the project areas
	 */
	void analyzeItemsForProjectMove(String[] projectAreas, String targetRepositoryURL) throws TeamRepositoryException;

	/**
	 * Starts a run that moves the project areas to the target repository.
	 * 
	 * @param projectAreas the item URLs of the project areas
	 */
	void moveProjects(String[] projectAreas, String targetRepositoryURL) throws TeamRepositoryException;

	void suspendProjectMove(UUID projectMoveStatusItemId) throws TeamRepositoryException;

	void resumeProjectMove(UUID projectMoveStatusItemId) throws TeamRepositoryException;

	void cancelProjectMove(UUID projectMoveStatusItemId) throws TeamRepositoryException;

	/**
	 * @return the stored statuses of all runs
	 */
	ProjectMoveStatusDTO[] getAllProjectMoveRecords() throws TeamRepositoryException;
}
