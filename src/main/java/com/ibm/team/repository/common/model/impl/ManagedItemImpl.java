/*
 * Abstract base for managed items that reports MANAGED_ITEM as its model class. It can also walk
 * the item's containment tree and give every Helper that has no internal ID a newly generated
 * UUID.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Helper;
import com.ibm.team.repository.common.model.ManagedItem;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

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

	public void fixDerivedProperties() {
		// eAllContents visits contained objects at any depth but not the item itself. An ID that
		// is already present is kept, so a second pass changes nothing.
		for (TreeIterator<EObject> contents = eAllContents(); contents.hasNext();) {
			EObject child = contents.next();
			if (child instanceof Helper && ((Helper) child).getInternalId() == null) {
				((Helper) child).setInternalId(UUID.generate());
			}
		}
	}
}
