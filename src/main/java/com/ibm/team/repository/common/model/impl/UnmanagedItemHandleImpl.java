/*
 * Ties the unmanaged item handle to its EMF model class: eStaticClass returns the
 * UNMANAGED_ITEM_HANDLE literal, and all other behaviour is inherited from ItemHandleImpl.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.UnmanagedItemHandle;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>Unmanaged Item Handle</b></em>'.
 */
public abstract class UnmanagedItemHandleImpl extends ItemHandleImpl implements UnmanagedItemHandle {

	/**
	 * Protected, so only subclasses and this package can construct it.
	 */
	protected UnmanagedItemHandleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.UNMANAGED_ITEM_HANDLE;
	}
}
