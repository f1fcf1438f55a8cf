package com.ibm.team.repository.service.internal.diagnostic;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.diagnostic.IDiagnosticTestResult;
import com.ibm.team.repository.service.diagnostic.diagnostictests.DiagnosticTestResultItem;

import java.util.List;

/**
 * Keeps the stored results of the diagnostics, one per test, or per test and node for tests scoped
 * to a node.
 */
public interface IDiagnosticResultService {

	/**
	 * @return the stored result of the test for this node, or <code>null</code>
	 */
	DiagnosticTestResultItem getResultForThisNode(String testId) throws TeamRepositoryException;

	List<DiagnosticTestResultItem> getAllResultsForTest(String testId) throws TeamRepositoryException;

	List<DiagnosticTestResultItem> getAllResults() throws TeamRepositoryException;

	/**
	 * @return a cleared working copy of the stored result, or a new result, to fill and save
	 */
	DiagnosticTestResultItem getResultEmptyWorkingCopy(String testId) throws TeamRepositoryException;

	IDiagnosticTestResult saveResult(IDiagnosticTestResult workingCopy) throws TeamRepositoryException;

	void deleteResult(com.ibm.team.repository.service.diagnostic.IDiagnosticTestResultHandle handle) throws TeamRepositoryException;
}
