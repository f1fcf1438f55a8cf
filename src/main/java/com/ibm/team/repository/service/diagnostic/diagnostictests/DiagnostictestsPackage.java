package com.ibm.team.repository.service.diagnostic.diagnostictests;

import com.ibm.team.repository.service.diagnostic.diagnostictests.impl.DiagnostictestsPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * The package of the diagnostics model: the stored result item and its handle, and the result DTOs
 * the diagnostics REST service answers with. Feature ids of the item follow those it inherits.
 */
public interface DiagnostictestsPackage extends EPackage {

	String eNAME = "diagnostictests"; //$NON-NLS-1$

	String eNS_URI = "com.ibm.team.diagnostictests"; //$NON-NLS-1$

	String eNS_PREFIX = "diagnostictests"; //$NON-NLS-1$

	DiagnostictestsPackage eINSTANCE = DiagnostictestsPackageImpl.init();

	int DIAGNOSTIC_TEST_RESULT_ITEM = 0;

	/** The id of the item's first own feature; the ones before it are inherited. */
	int DIAGNOSTIC_TEST_RESULT_ITEM__TEST_ID = 9;

	int DIAGNOSTIC_TEST_RESULT_ITEM_FEATURE_COUNT = 17;

	int DIAGNOSTIC_TEST_RESULT_ITEM_HANDLE = 1;

	int DIAGNOSTIC_TEST_RESULT_DTO = 2;

	/** The id of the DTO's first own feature, after the helper's internal id. */
	int DIAGNOSTIC_TEST_RESULT_DTO__ID = 1;

	int NODE_DIAGNOSTIC_TEST_RESULT_DTO = 3;

	int NODE_DIAGNOSTIC_TEST_RESULT_DTO__NODE_ID = 1;

	EClass getDiagnosticTestResultItem();

	EClass getDiagnosticTestResultItemHandle();

	EClass getDiagnosticTestResultDTO();

	EClass getNodeDiagnosticTestResultDTO();

	/**
	 * The meta objects of the package.
	 */
	interface Literals {

		EClass DIAGNOSTIC_TEST_RESULT_ITEM = eINSTANCE.getDiagnosticTestResultItem();

		EClass DIAGNOSTIC_TEST_RESULT_ITEM_HANDLE = eINSTANCE.getDiagnosticTestResultItemHandle();

		EClass DIAGNOSTIC_TEST_RESULT_DTO = eINSTANCE.getDiagnosticTestResultDTO();

		EClass NODE_DIAGNOSTIC_TEST_RESULT_DTO = eINSTANCE.getNodeDiagnosticTestResultDTO();
	}
}
