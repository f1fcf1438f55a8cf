package com.ibm.team.projectmove.internal.projectmove.impl;

import com.ibm.team.projectmove.internal.projectmove.ProjectmovePackage;
import com.ibm.team.projectmove.internal.projectmove.StackTrace;
import com.ibm.team.repository.common.model.impl.HelperImpl;

/**
 * The implementation of the model object '<em><b>StackTrace</b></em>': its own features are held as the
 * dynamic settings of its class.
 */
public class StackTraceImpl extends HelperImpl implements StackTrace {

	protected StackTraceImpl() {
		super();
		eSetClass(ProjectmovePackage.Literals.STACK_TRACE);
	}
}
