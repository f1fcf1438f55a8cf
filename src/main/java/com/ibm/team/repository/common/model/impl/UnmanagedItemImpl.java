/*
 * Ties the unmanaged item to its EMF model class: eStaticClass returns the UNMANAGED_ITEM literal,
 * and everything else is inherited from ItemImpl.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.UnmanagedItem;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>Unmanaged Item</b></em>'.
 */
public abstract class UnmanagedItemImpl extends ItemImpl implements UnmanagedItem {

	protected UnmanagedItemImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.UNMANAGED_ITEM;
	}
}
