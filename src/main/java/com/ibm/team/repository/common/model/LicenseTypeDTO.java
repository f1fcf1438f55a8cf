package com.ibm.team.repository.common.model;

import org.eclipse.emf.ecore.EObject;

/**
 * A license type, as carried in license upload results.
 */
public interface LicenseTypeDTO extends EObject {
}
