/*
 * Handle class for an ItemStatesCopied item, whose model class comes from the eStaticClass
 * override, not from a constructor call.
 */
package com.ibm.team.projectmove.internal.projectmove.impl;

import com.ibm.team.repository.common.model.impl.SimpleItemHandleImpl;
import com.ibm.team.projectmove.internal.projectmove.ItemStatesCopiedHandle;
import com.ibm.team.projectmove.internal.projectmove.ProjectmovePackage;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>ItemStatesCopied Handle</b></em>'.
 */
public class ItemStatesCopiedHandleImpl extends SimpleItemHandleImpl implements ItemStatesCopiedHandle {

	protected ItemStatesCopiedHandleImpl() {
		super();
	}

	/**
	 * Returns the handle literal, which EMF reports as the instance's class.
	 */
	@Override
	protected EClass eStaticClass() {
		return ProjectmovePackage.Literals.ITEM_STATES_COPIED_HANDLE;
	}
}
