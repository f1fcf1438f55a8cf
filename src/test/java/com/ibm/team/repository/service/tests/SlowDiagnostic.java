package com.ibm.team.repository.service.tests;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.diagnostic.AbstractDiagnostic;
import com.ibm.team.repository.service.diagnostic.IDiagnosticTestResult;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A diagnostic of the tests' own bundle that takes two seconds unless cancelled, and counts its runs
 * in its description.
 */
public class SlowDiagnostic extends AbstractDiagnostic {

	private static int runs;

	@Override
	protected void executeTest(IDiagnosticTestResult result, IProgressMonitor monitor) throws TeamRepositoryException {
		super.executeTest(result, monitor);
		result.setLongStatusDescription("run " + (++runs)); //$NON-NLS-1$
		for (int i = 0; i < 40 && !monitor.isCanceled(); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new TeamRepositoryException(e);
			}
		}
	}
}
