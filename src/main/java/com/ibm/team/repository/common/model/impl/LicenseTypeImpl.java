/*
 * License type item that declares no features. eStaticClass binds it to LICENSE_TYPE, whose model
 * supertypes are SimpleItem and LicenseTypeHandle, and the factory constructs it directly.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.LicenseType;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.ecore.EClass;

public class LicenseTypeImpl extends SimpleItemImpl implements LicenseType {

	protected LicenseTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.LICENSE_TYPE;
	}
}
