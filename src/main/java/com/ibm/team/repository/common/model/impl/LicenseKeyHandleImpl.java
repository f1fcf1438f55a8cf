/*
 * Handle for a license key that adds no features. eStaticClass returns LICENSE_KEY_HANDLE, so
 * reflective access resolves against that model class, and the factory creates it directly.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.LicenseKeyHandle;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.ecore.EClass;

public class LicenseKeyHandleImpl extends SimpleItemHandleImpl implements LicenseKeyHandle {

	protected LicenseKeyHandleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.LICENSE_KEY_HANDLE;
	}
}
