package com.ibm.team.projectmove.internal.projectmove.impl;

import com.ibm.team.projectmove.common.IProjectMoveStatusHandle;
import com.ibm.team.projectmove.internal.projectmove.ComponentAnalysisReport;
import com.ibm.team.projectmove.internal.projectmove.ProjectmovePackage;
import com.ibm.team.repository.common.model.impl.SimpleItemImpl;

/**
 * The implementation of the model object '<em><b>ComponentAnalysisReport</b></em>': its own features are held as the
 * dynamic settings of its class.
 */
public class ComponentAnalysisReportImpl extends SimpleItemImpl implements ComponentAnalysisReport {

	protected ComponentAnalysisReportImpl() {
		super();
		eSetClass(ProjectmovePackage.Literals.COMPONENT_ANALYSIS_REPORT);
	}

	public void setName(String value) {
		eSet(ProjectmovePackage.Literals.COMPONENT_ANALYSIS_REPORT__NAME, value);
	}

	public void setMoveStatus(IProjectMoveStatusHandle value) {
		eSet(ProjectmovePackage.Literals.COMPONENT_ANALYSIS_REPORT__MOVE_STATUS, value);
	}
}
