/*
 * License key item that adds no features. Its model class LICENSE_KEY, returned by eStaticClass,
 * inherits everything from SimpleItem and LicenseKeyHandle.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.LicenseKey;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.ecore.EClass;

public class LicenseKeyImpl extends SimpleItemImpl implements LicenseKey {

	protected LicenseKeyImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.LICENSE_KEY;
	}
}
