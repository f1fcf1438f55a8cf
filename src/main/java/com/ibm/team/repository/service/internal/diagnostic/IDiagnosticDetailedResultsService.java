package com.ibm.team.repository.service.internal.diagnostic;

import com.ibm.team.repository.common.transport.ITeamRestService;

/**
 * Gives administrators the stored results of all diagnostics as <code>diagnostics.zip</code>, or
 * at <code>.../metadata</code> their summary alone.
 */
public interface IDiagnosticDetailedResultsService extends ITeamRestService {
}
