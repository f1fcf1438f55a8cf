package com.ibm.team.repository.service.internal.diagnostic;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.diagnostic.IDiagnostic;
import com.ibm.team.repository.service.diagnostic.IDiagnosticTestResult;

/**
 * Runs each diagnostic at most once at a time, keyed by its id (and node, for diagnostics scoped to
 * a node), and lets callers wait for or cancel a run.
 */
public interface IDiagnosticExecutionService {

	/**
	 * Runs the diagnostic, or waits for the run already in progress.
	 *
	 * @return the new result, or <code>null</code> if none came of it
	 */
	IDiagnosticTestResult execute(IDiagnostic diagnostic) throws TeamRepositoryException;

	void executeAsynchronously(IDiagnostic diagnostic) throws TeamRepositoryException;

	/**
	 * Cancels the diagnostic's run and waits for it to end.
	 *
	 * @return whether a run was cancelled
	 */
	boolean cancel(String id) throws TeamRepositoryException;

	boolean cancelAll() throws TeamRepositoryException;

	boolean isDiagnosticCancelled(String id) throws TeamRepositoryException;

	void setDiagnosticCancelled(String id) throws TeamRepositoryException;

	void setDiagnosticFinishedExecution(String id) throws TeamRepositoryException;

	/**
	 * @return the progress of a run in progress, or <code>null</code> when none runs
	 */
	Integer getExecutionProgress(String diagnosticId) throws TeamRepositoryException;

	Integer getExecutionProgressForThisNode(String diagnosticId, String nodeId) throws TeamRepositoryException;

	void joinWithDiagnosticInProgress(String id) throws TeamRepositoryException;
}
