package com.ibm.team.projectmove.service;

import com.ibm.team.projectmove.analysisreport.IComponentAnalysisReport;
import com.ibm.team.projectmove.internal.projectmove.ComponentAnalysisReport;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveEndPoint;
import com.ibm.team.projectmove.internal.projectmove.ProjectMovePhase;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveState;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveType;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.List;

/**
 * Records the progress of project move runs, one stored status per run.
 */
public interface IProjectMoveProgressService {

	/**
	 * Saves the status of a new run, not started yet, of the given thread (which must not have
	 * been started).
	 */
	void trackProgress(Thread projectMoveThread, String sourceRepositoryURL, String targetRepositoryURL, ProjectMoveEndPoint endPoint,
			ProjectMoveType projectMoveType, List<IItemHandle> projectAreasMoved) throws TeamRepositoryException;

	void startProjectMoveInSource() throws TeamRepositoryException;

	void reportProgress(ProjectMovePhase movePhase) throws TeamRepositoryException;

	void reportFailure(Throwable throwable);

	void suspendProjectMove() throws TeamRepositoryException;

	void cancelProjectMove() throws TeamRepositoryException;

	void endProjectMove() throws TeamRepositoryException;

	void updateProjectMoveState(ProjectMoveState state) throws TeamRepositoryException;

	/**
	 * Saves the report linked to the status of the current run.
	 */
	ComponentAnalysisReport saveComponentAnalysisReport(IComponentAnalysisReport report) throws TeamRepositoryException;

	/**
	 * Marks cancelled a run left in progress or suspended (by a server that stopped during it).
	 */
	void forceComplete() throws TeamRepositoryException;

	/**
	 * Deletes the statuses of all runs.
	 */
	void purgeExistingMoves() throws TeamRepositoryException;
}
