/*
 * Ties the simple item handle to its EMF model class: eStaticClass returns the SIMPLE_ITEM_HANDLE
 * literal, and everything else is inherited from ManagedItemHandleImpl.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.SimpleItemHandle;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>Simple Item Handle</b></em>'.
 */
public abstract class SimpleItemHandleImpl extends ManagedItemHandleImpl implements SimpleItemHandle {

	/**
	 * Protected, so only subclasses and this package can construct it.
	 */
	protected SimpleItemHandleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.SIMPLE_ITEM_HANDLE;
	}
}
