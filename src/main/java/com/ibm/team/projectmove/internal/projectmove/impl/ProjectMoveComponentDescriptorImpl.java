package com.ibm.team.projectmove.internal.projectmove.impl;

import com.ibm.team.projectmove.internal.projectmove.ProjectMoveComponentDescriptor;
import com.ibm.team.projectmove.internal.projectmove.ProjectmovePackage;
import com.ibm.team.repository.common.model.impl.SimpleItemImpl;

/**
 * The implementation of the model object '<em><b>ProjectMoveComponentDescriptor</b></em>': its own features are held as the
 * dynamic settings of its class.
 */
public class ProjectMoveComponentDescriptorImpl extends SimpleItemImpl implements ProjectMoveComponentDescriptor {

	protected ProjectMoveComponentDescriptorImpl() {
		super();
		eSetClass(ProjectmovePackage.Literals.PROJECT_MOVE_COMPONENT_DESCRIPTOR);
	}
}
