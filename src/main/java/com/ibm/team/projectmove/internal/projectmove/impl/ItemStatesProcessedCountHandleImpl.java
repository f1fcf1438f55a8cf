/*
 * Handle class for an ItemStatesProcessedCount item; the class it reports comes from eStaticClass
 * rather than from eSetClass.
 */
package com.ibm.team.projectmove.internal.projectmove.impl;

import com.ibm.team.repository.common.model.impl.SimpleItemHandleImpl;
import com.ibm.team.projectmove.internal.projectmove.ItemStatesProcessedCountHandle;
import com.ibm.team.projectmove.internal.projectmove.ProjectmovePackage;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>ItemStatesProcessedCount Handle</b></em>'.
 */
public class ItemStatesProcessedCountHandleImpl extends SimpleItemHandleImpl implements ItemStatesProcessedCountHandle {

	/**
	 * Protected, so only this package or subclasses can construct it.
	 */
	protected ItemStatesProcessedCountHandleImpl() {
		super();
	}

	/**
	 * Supplies the package's handle literal as this object's class.
	 */
	@Override
	protected EClass eStaticClass() {
		return ProjectmovePackage.Literals.ITEM_STATES_PROCESSED_COUNT_HANDLE;
	}
}
