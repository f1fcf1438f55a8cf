package com.ibm.team.repository.service.diagnostic.diagnostictests;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.SimpleItem;
import com.ibm.team.repository.service.diagnostic.IDiagnosticTestResult;

/**
 * The stored result of a diagnostic: the test's id, the node it ran on (null for a test scoped to
 * the cluster) and the outcome of {@link IDiagnosticTestResult}.
 */
public interface DiagnosticTestResultItem extends SimpleItem, DiagnosticTestResultItemHandle, IDiagnosticTestResult {

	IItemType ITEM_TYPE = ItemType.getItemType(DiagnostictestsPackage.Literals.DIAGNOSTIC_TEST_RESULT_ITEM);

	String getTestId();

	void setTestId(String value);

	String getNodeId();

	void setNodeId(String value);
}
