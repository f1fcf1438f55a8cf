/*
 * Binds the contributor handle type to its EMF class: eStaticClass reports
 * RepositoryPackage.Literals.CONTRIBUTOR_HANDLE, and all other behaviour is inherited unchanged
 * from AuditableHandleImpl for reflective lookups.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.ContributorHandle;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>Contributor Handle</b></em>'.
 */
public class ContributorHandleImpl extends AuditableHandleImpl implements ContributorHandle {

	protected ContributorHandleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.CONTRIBUTOR_HANDLE;
	}
}
