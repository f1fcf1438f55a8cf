/*
 * Adapts the progress-monitor interface to one diagnostic run, identified by its id. Completion,
 * cancellation and cancellation checks are forwarded to the diagnostic execution service, while
 * progress, task and subtask reports are ignored.
 */
package com.ibm.team.repository.service.internal.diagnostic;

import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.IProgressMonitor;

public class DiagnosticsMonitor implements IProgressMonitor {

    private IDiagnosticExecutionService diagnosticExcecutionService;
    private String diagnosticId;

    public DiagnosticsMonitor(String id, IDiagnosticExecutionService diagnosticExcecutionService) {
        this.diagnosticId = id;
        this.diagnosticExcecutionService = diagnosticExcecutionService;
    }

	public void beginTask(String name, int totalWork) {
	}

	public void done() {
		try {
			// Checked repository exceptions are wrapped in unchecked ones because the monitor
			// interface methods declare none.
			diagnosticExcecutionService.setDiagnosticFinishedExecution(diagnosticId);
		} catch (TeamRepositoryException e) {
			throw new RuntimeException(e);
		}
	}

	public void setCanceled(boolean value) {
		// Clearing the cancel flag does nothing; only true is forwarded.
		if (!value) {
			return;
		}
		try {
			diagnosticExcecutionService.setDiagnosticCancelled(diagnosticId);
		} catch (TeamRepositoryException e) {
			throw new RuntimeException(e);
		}
	}

	public boolean isCanceled() {
		try {
			return diagnosticExcecutionService.isDiagnosticCancelled(diagnosticId);
		} catch (TeamRepositoryException e) {
			throw new RuntimeException(e);
		}
	}
	
	public void internalWorked(double work) {
	}

	public void setTaskName(String name) {
	}

	public void subTask(String name) {
	}

	public void worked(int work) {
	}
}
