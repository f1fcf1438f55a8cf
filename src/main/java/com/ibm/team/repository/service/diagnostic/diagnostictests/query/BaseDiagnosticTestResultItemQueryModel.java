/*
 * Describes how stored diagnostic test results are queried, by test id and by node id. ROOT builds
 * the two string feature paths on the diagnostic test result item once and hands the same
 * instances out on every call, while it resolves the item type from that item each time it is
 * asked.
 */
package com.ibm.team.repository.service.diagnostic.diagnostictests.query;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.internal.queryast.QueryastFactory;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.query.IItemQueryModel;
import com.ibm.team.repository.common.query.ast.IStringField;
import com.ibm.team.repository.service.diagnostic.diagnostictests.DiagnostictestsPackage;

/**
 * The query model of stored diagnostic results.
 */
public interface BaseDiagnosticTestResultItemQueryModel extends IItemQueryModel {

	IStringField testId();

	IStringField nodeId();

	/**
	 * The query model whose {@link #ROOT} queries all stored diagnostic results.
	 */
	interface DiagnosticTestResultItemQueryModel extends BaseDiagnosticTestResultItemQueryModel {

		DiagnosticTestResultItemQueryModel ROOT = new DiagnosticTestResultItemQueryModel() {

			// Each field is a path from the diagnostic test result item through the named feature,
			// made when ROOT is initialized, so testId() and nodeId() return the same path objects
			// to every caller.
			private final IStringField testId = QueryastFactory.eINSTANCE.createFeaturePath(
					DiagnostictestsPackage.Literals.DIAGNOSTIC_TEST_RESULT_ITEM, "testId"); //$NON-NLS-1$

			private final IStringField nodeId = QueryastFactory.eINSTANCE.createFeaturePath(
					DiagnostictestsPackage.Literals.DIAGNOSTIC_TEST_RESULT_ITEM, "nodeId"); //$NON-NLS-1$

			public IItemType getItemType() {
				return ItemType.getItemType(DiagnostictestsPackage.Literals.DIAGNOSTIC_TEST_RESULT_ITEM);
			}

			public IStringField testId() {
				return testId;
			}

			public IStringField nodeId() {
				return nodeId;
			}
		};
	}
}
