package com.ibm.team.repository.service.tests;

import com.ibm.team.repository.service.diagnostic.AbstractDiagnostic;
import com.ibm.team.repository.service.diagnostic.IDiagnosticTestResult;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A diagnostic of the tests' own bundle that throws.
 */
public class FailingDiagnostic extends AbstractDiagnostic {

	@Override
	protected void executeTest(IDiagnosticTestResult result, IProgressMonitor monitor) {
		throw new IllegalStateException("broken on purpose"); //$NON-NLS-1$
	}
}
