/*
 * Handle for a license type with no features of its own. eStaticClass reports LICENSE_TYPE_HANDLE,
 * and RepositoryFactoryImpl.create instantiates it through the protected constructor.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.LicenseTypeHandle;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.ecore.EClass;

public class LicenseTypeHandleImpl extends SimpleItemHandleImpl implements LicenseTypeHandle {

	protected LicenseTypeHandleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.LICENSE_TYPE_HANDLE;
	}
}
