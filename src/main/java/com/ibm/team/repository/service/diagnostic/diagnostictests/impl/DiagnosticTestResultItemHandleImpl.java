/*
 * A handle to a stored diagnostic result that adds nothing to SimpleItemHandleImpl except its
 * EClass. The factory creates it for classifier id 1, and the model makes this class a supertype
 * of the result item.
 */
package com.ibm.team.repository.service.diagnostic.diagnostictests.impl;

import com.ibm.team.repository.common.model.impl.SimpleItemHandleImpl;
import com.ibm.team.repository.service.diagnostic.diagnostictests.DiagnosticTestResultItemHandle;
import com.ibm.team.repository.service.diagnostic.diagnostictests.DiagnostictestsPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>Diagnostic Test Result Item Handle</b></em>'.
 */
public class DiagnosticTestResultItemHandleImpl extends SimpleItemHandleImpl implements DiagnosticTestResultItemHandle {

	protected DiagnosticTestResultItemHandleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DiagnostictestsPackage.Literals.DIAGNOSTIC_TEST_RESULT_ITEM_HANDLE;
	}
}
