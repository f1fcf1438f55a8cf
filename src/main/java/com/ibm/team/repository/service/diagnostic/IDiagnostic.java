package com.ibm.team.repository.service.diagnostic;

import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A diagnostic contributed to the <code>diagnostics</code> extension point: a test of the server
 * whose outcome is stored as an {@link IDiagnosticTestResult}.
 */
public interface IDiagnostic {

	/**
	 * @return the id the results and the user-disabled flag are kept under
	 */
	String getId();

	/**
	 * @return the file extension of the test's detailed output
	 */
	String getServiceFileExtension();

	boolean shouldExecute();

	/**
	 * @return whether the diagnostic applies to this server at all
	 */
	boolean isEnabled();

	boolean isDisabledByUser() throws TeamRepositoryException;

	void setDisabledByUser(boolean disabled) throws TeamRepositoryException;

	/**
	 * Runs the test and saves its result.
	 *
	 * @return the saved result, or <code>null</code> when the test did not run or was cancelled
	 */
	IDiagnosticTestResult execute(IProgressMonitor monitor) throws TeamRepositoryException;
}
