package com.ibm.team.projectmove.service;

import com.ibm.team.projectmove.internal.projectmovedto.ProjectMoveStatusDTO;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * The REST API of project move: analyse or move project areas to a target repository, follow,
 * suspend, resume or cancel the run, and list the runs attempted. Reached at
 * <code>/service/com.ibm.team.projectmove.service.IProjectMoveRestService/&lt;name&gt;</code>.
 */
public interface IProjectMoveRestService {

	/**
	 * The project areas to move (their item URLs, comma-separated) and the URL of the target
	 * repository.
	 */
	public static class ParmsMoveProjects {
		public String projectAreas;
		public String targetRepository;
	}

	/**
	 * The item id of the status of a project move run.
	 */
	public static class ParmsProjectMoveStatus {
		public String moveStatusItemId;
	}

	void postAnalyzeProjectsToMove(ParmsMoveProjects parmsAnalyzeMoveProjects) throws TeamRepositoryException;

	void postMoveProjects(ParmsMoveProjects parmsMoveProjects) throws TeamRepositoryException;

	void postSuspendProjectMove(ParmsProjectMoveStatus parmsProjectMoveStatus) throws TeamRepositoryException;

	void postResumeProjectMove(ParmsProjectMoveStatus parmsProjectMoveStatus) throws TeamRepositoryException;

	void postCancelProjectMove(ParmsProjectMoveStatus parmsProjectMoveStatus) throws TeamRepositoryException;

	ProjectMoveStatusDTO[] getAllProjectMovesAttempted() throws TeamRepositoryException;
}
