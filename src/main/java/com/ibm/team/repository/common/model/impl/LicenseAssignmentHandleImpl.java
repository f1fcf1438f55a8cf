/*
 * Handle for a license assignment that declares no features of its own. eStaticClass names its
 * model class, and RepositoryFactoryImpl.create builds it through the protected constructor, which
 * it can reach because both classes are in this package.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.LicenseAssignmentHandle;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.ecore.EClass;

public class LicenseAssignmentHandleImpl extends SimpleItemHandleImpl implements LicenseAssignmentHandle {

	protected LicenseAssignmentHandleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.LICENSE_ASSIGNMENT_HANDLE;
	}
}
