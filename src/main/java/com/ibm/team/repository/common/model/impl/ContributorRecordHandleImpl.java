/*
 * Binds the contributor-record handle type to its EMF class: eStaticClass reports
 * RepositoryPackage.Literals.CONTRIBUTOR_RECORD_HANDLE, and all other behaviour is inherited
 * unchanged from AuditableHandleImpl for reflective lookups.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.ContributorRecordHandle;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>Contributor Record Handle</b></em>'.
 */
public class ContributorRecordHandleImpl extends AuditableHandleImpl implements ContributorRecordHandle {

	protected ContributorRecordHandleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.CONTRIBUTOR_RECORD_HANDLE;
	}
}
