package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.Auditable;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>Auditable</b></em>'.
 */
public abstract class AuditableImpl extends ManagedItemImpl implements Auditable {

	protected AuditableImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.AUDITABLE;
	}
}
