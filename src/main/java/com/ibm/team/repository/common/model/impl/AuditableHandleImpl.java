/*
 * Handle class for auditable items whose only own behaviour is reporting the AUDITABLE_HANDLE
 * meta-class to reflective model code; all handle behaviour is inherited.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.AuditableHandle;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>Auditable Handle</b></em>'.
 */
public abstract class AuditableHandleImpl extends ManagedItemHandleImpl implements AuditableHandle {

	protected AuditableHandleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.AUDITABLE_HANDLE;
	}
}
