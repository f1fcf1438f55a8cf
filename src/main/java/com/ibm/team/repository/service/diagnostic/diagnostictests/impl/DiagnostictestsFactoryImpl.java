/*
 * Builds model objects from an EClass by its classifier id. Ids 0 to 3, taken from the package
 * constants, map to the item, its handle, the result DTO and the node result DTO. The package
 * implementation gives an instance of this factory to its superclass when it is constructed.
 */
package com.ibm.team.repository.service.diagnostic.diagnostictests.impl;

import com.ibm.team.repository.service.diagnostic.diagnostictests.DiagnostictestsPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Creates the concrete classes of the diagnostics model.
 */
public class DiagnostictestsFactoryImpl extends EFactoryImpl {

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case DiagnostictestsPackage.DIAGNOSTIC_TEST_RESULT_ITEM: return new DiagnosticTestResultItemImpl();
			case DiagnostictestsPackage.DIAGNOSTIC_TEST_RESULT_ITEM_HANDLE: return new DiagnosticTestResultItemHandleImpl();
			case DiagnostictestsPackage.DIAGNOSTIC_TEST_RESULT_DTO: return new DiagnosticTestResultDTOImpl();
			case DiagnostictestsPackage.NODE_DIAGNOSTIC_TEST_RESULT_DTO: return new NodeDiagnosticTestResultDTOImpl();
			default:
				// Any other classifier id throws instead of returning an object. Only the id is
				// checked, so the EClass's package plays no part.
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
