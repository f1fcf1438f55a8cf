package com.ibm.team.repository.service.tests;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.diagnostic.IDiagnosticTestResult;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A diagnostic of the tests' own bundle, contributed invisible and scoped to the node: warns, with a
 * detailed output.
 */
public class HiddenDiagnostic extends OkDiagnostic {

	@Override
	protected void executeTest(IDiagnosticTestResult result, IProgressMonitor monitor) throws TeamRepositoryException {
		super.executeTest(result, monitor);
		result.setStatus("WARN"); //$NON-NLS-1$
	}
}
