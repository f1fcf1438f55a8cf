/*
 * Runs the base diagnostic step, writes "output of" followed by its id into a new service content
 * stream, then stores what closing that stream returns as the result's file output and sets the
 * long description; any IOException is rethrown as TeamRepositoryException.
 */
package com.ibm.team.repository.service.tests;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.IContentService;
import com.ibm.team.repository.service.diagnostic.AbstractDiagnostic;
import com.ibm.team.repository.service.diagnostic.IDiagnosticTestResult;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A diagnostic of the tests' own bundle (installed by TestServer.installTestBundle()): passes, with a
 * detailed output.
 */
public class OkDiagnostic extends AbstractDiagnostic {

	@Override
	protected void executeTest(IDiagnosticTestResult result, IProgressMonitor monitor) throws TeamRepositoryException {
		// HiddenDiagnostic calls this method and then overrides the status.
		super.executeTest(result, monitor);
		OutputStream out = getNewStreamForServiceContent();
		try {
			out.write(("output of " + getId()).getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		} catch (IOException e) {
			throw new TeamRepositoryException(e);
		}
		// The stream is closed only after the write, so the stored output includes the text.
		result.setServiceFileOutput(closeStreamForServiceContent(getService(IContentService.class)));
		result.setLongStatusDescription("all good"); //$NON-NLS-1$
	}
}
