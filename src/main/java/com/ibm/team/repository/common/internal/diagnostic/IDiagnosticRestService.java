/*
 * Declares the diagnostics REST service, extending ITeamModelledRestService; methods prefixed get
 * fetch and those prefixed post act, and each call about one diagnostic names it through a
 * ParamsID. Result calls return DiagnosticTestResultDTO objects, one for a single diagnostic or an
 * array for all.
 */
package com.ibm.team.repository.common.internal.diagnostic;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.model.DiagnosticTestResultDTO;
import com.ibm.team.repository.common.transport.ITeamModelledRestService;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;

/**
 * Lists, runs, cancels, disables and enables the diagnostics, and mails their summary.
 */
public interface IDiagnosticRestService extends ITeamModelledRestService {

	/**
	 * The id of a diagnostic.
	 */
	public static final class ParamsID {
		/**
		 * Names the diagnostic a call acts on; it stays null unless the caller sets it.
		 */
		public String id;
	}

	DiagnosticTestResultDTO[] getAllDiagnosticResults() throws TeamServiceRegistryException, TeamRepositoryException;

	DiagnosticTestResultDTO getNewDiagnosticResult(ParamsID id) throws TeamServiceRegistryException, TeamRepositoryException;

	DiagnosticTestResultDTO getNewDiagnosticResultOnNode(ParamsID id) throws TeamServiceRegistryException, TeamRepositoryException;

	DiagnosticTestResultDTO getPreviousDiagnosticResult(ParamsID id) throws TeamServiceRegistryException, TeamRepositoryException;

	/**
	 * Takes no parameters and returns nothing, so it reports failure only by throwing.
	 */
	void getSendEmailReport() throws TeamRepositoryException;

	void postCancelDiagnostic(ParamsID id) throws TeamRepositoryException;

	void postDisableDiagnostic(ParamsID id) throws TeamRepositoryException, TeamServiceRegistryException;

	void postEnableDiagnostic(ParamsID id) throws TeamRepositoryException, TeamServiceRegistryException;
}
