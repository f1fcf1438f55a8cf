/*
 * Handle class for a component descriptor of a project move; it reports its model class through
 * eStaticClass and sets nothing in its constructor.
 */
package com.ibm.team.projectmove.internal.projectmove.impl;

import com.ibm.team.repository.common.model.impl.SimpleItemHandleImpl;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveComponentDescriptorHandle;
import com.ibm.team.projectmove.internal.projectmove.ProjectmovePackage;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>ProjectMoveComponentDescriptor Handle</b></em>'.
 */
public class ProjectMoveComponentDescriptorHandleImpl extends SimpleItemHandleImpl implements ProjectMoveComponentDescriptorHandle {

	/**
	 * Protected, so only this package or subclasses can construct it.
	 */
	protected ProjectMoveComponentDescriptorHandleImpl() {
		super();
	}

	/**
	 * EMF uses the returned literal as the class of each instance.
	 */
	@Override
	protected EClass eStaticClass() {
		return ProjectmovePackage.Literals.PROJECT_MOVE_COMPONENT_DESCRIPTOR_HANDLE;
	}
}
