/*
 * Handle class for a project move data descriptor; its model class comes from the eStaticClass
 * override, not from eSetClass.
 */
package com.ibm.team.projectmove.internal.projectmove.impl;

import com.ibm.team.repository.common.model.impl.SimpleItemHandleImpl;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveDataDescriptorHandle;
import com.ibm.team.projectmove.internal.projectmove.ProjectmovePackage;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>ProjectMoveDataDescriptor Handle</b></em>'.
 */
public class ProjectMoveDataDescriptorHandleImpl extends SimpleItemHandleImpl implements ProjectMoveDataDescriptorHandle {

	/**
	 * Protected, so only this package or subclasses can construct it.
	 */
	protected ProjectMoveDataDescriptorHandleImpl() {
		super();
	}

	/**
	 * Gives EMF the handle literal as this object's class.
	 */
	@Override
	protected EClass eStaticClass() {
		return ProjectmovePackage.Literals.PROJECT_MOVE_DATA_DESCRIPTOR_HANDLE;
	}
}
