/*
 * License assignment item that declares no features. eStaticClass binds it to LICENSE_ASSIGNMENT,
 * whose model supertypes are SimpleItem and LicenseAssignmentHandle, and the factory constructs it
 * directly.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.LicenseAssignment;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.ecore.EClass;

public class LicenseAssignmentImpl extends SimpleItemImpl implements LicenseAssignment {

	protected LicenseAssignmentImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.LICENSE_ASSIGNMENT;
	}
}
