package com.ibm.team.projectmove.internal.projectmove.impl;

import com.ibm.team.projectmove.internal.projectmove.ProjectMoveDataDescriptor;
import com.ibm.team.projectmove.internal.projectmove.ProjectmovePackage;
import com.ibm.team.repository.common.model.impl.SimpleItemImpl;

/**
 * The implementation of the model object '<em><b>ProjectMoveDataDescriptor</b></em>': its own features are held as the
 * dynamic settings of its class.
 */
public class ProjectMoveDataDescriptorImpl extends SimpleItemImpl implements ProjectMoveDataDescriptor {

	protected ProjectMoveDataDescriptorImpl() {
		super();
		eSetClass(ProjectmovePackage.Literals.PROJECT_MOVE_DATA_DESCRIPTOR);
	}
}
