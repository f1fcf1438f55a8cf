package com.ibm.team.repository.service.internal.diagnostic;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Mails the summary of the diagnostics' results to the administrators.
 */
public interface IDiagnosticEmailService {

	void sendUserInitiatedAdminEmail() throws TeamRepositoryException;
}
