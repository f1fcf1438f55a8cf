/*
 * Handle class for a project move status item; it reports PROJECT_MOVE_STATUS_HANDLE as its class
 * through eStaticClass.
 */
package com.ibm.team.projectmove.internal.projectmove.impl;

import com.ibm.team.repository.common.model.impl.SimpleItemHandleImpl;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveStatusHandle;
import com.ibm.team.projectmove.internal.projectmove.ProjectmovePackage;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>ProjectMoveStatus Handle</b></em>'.
 */
public class ProjectMoveStatusHandleImpl extends SimpleItemHandleImpl implements ProjectMoveStatusHandle {

	protected ProjectMoveStatusHandleImpl() {
		super();
	}

	/**
	 * EMF takes this as the class of each handle instance.
	 */
	@Override
	protected EClass eStaticClass() {
		return ProjectmovePackage.Literals.PROJECT_MOVE_STATUS_HANDLE;
	}
}
