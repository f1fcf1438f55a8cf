/*
 * Abstract handle base for managed items, with no features of its own. eStaticClass reports
 * MANAGED_ITEM_HANDLE, which the model also marks abstract, so only concrete subclasses can be
 * created.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.ManagedItemHandle;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>Managed Item Handle</b></em>'.
 */
public abstract class ManagedItemHandleImpl extends ItemHandleImpl implements ManagedItemHandle {

	protected ManagedItemHandleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.MANAGED_ITEM_HANDLE;
	}
}
