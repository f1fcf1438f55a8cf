/*
 * Handle class for change events whose own behaviour is only reporting the CHANGE_EVENT_HANDLE
 * meta-class to reflective model code; everything else comes from the superclass.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.ChangeEventHandle;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>Change Event Handle</b></em>'.
 */
public class ChangeEventHandleImpl extends SimpleItemHandleImpl implements ChangeEventHandle {

	protected ChangeEventHandleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.CHANGE_EVENT_HANDLE;
	}
}
