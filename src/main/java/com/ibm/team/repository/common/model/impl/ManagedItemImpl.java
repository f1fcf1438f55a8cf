package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.ManagedItem;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>Managed Item</b></em>'.
 */
public abstract class ManagedItemImpl extends ItemImpl implements ManagedItem {

	protected ManagedItemImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.MANAGED_ITEM;
	}

	public boolean isSimple() {
		return RepositoryPackage.Literals.SIMPLE_ITEM_HANDLE.isSuperTypeOf(eClass());
	}
}
