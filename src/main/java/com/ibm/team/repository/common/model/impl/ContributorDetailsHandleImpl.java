/*
 * Binds the contributor-details handle type to its EMF class: eStaticClass reports
 * RepositoryPackage.Literals.CONTRIBUTOR_DETAILS_HANDLE, and all other behaviour is inherited
 * unchanged from AuditableHandleImpl, so reflective lookups see this handle's metadata.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.ContributorDetailsHandle;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>Contributor Details Handle</b></em>'.
 */
public class ContributorDetailsHandleImpl extends AuditableHandleImpl implements ContributorDetailsHandle {

	protected ContributorDetailsHandleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.CONTRIBUTOR_DETAILS_HANDLE;
	}
}
