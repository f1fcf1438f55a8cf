package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.SimpleItem;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>Simple Item</b></em>'.
 */
public abstract class SimpleItemImpl extends ManagedItemImpl implements SimpleItem {

	protected SimpleItemImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.SIMPLE_ITEM;
	}
}
