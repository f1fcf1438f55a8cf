/*
 * Handle to a floating license lease that only binds its own EClass for reflective access and type
 * tests; all state and behavior come from SimpleItemHandleImpl.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.FloatingLicenseLeaseHandle;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.ecore.EClass;

public class FloatingLicenseLeaseHandleImpl extends SimpleItemHandleImpl implements FloatingLicenseLeaseHandle {

	protected FloatingLicenseLeaseHandleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.FLOATING_LICENSE_LEASE_HANDLE;
	}
}
