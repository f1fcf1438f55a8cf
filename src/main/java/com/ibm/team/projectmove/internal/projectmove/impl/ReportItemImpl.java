package com.ibm.team.projectmove.internal.projectmove.impl;

import com.ibm.team.projectmove.analysisreport.IComponentAnalysisReportHandle;
import com.ibm.team.projectmove.internal.projectmove.ProjectmovePackage;
import com.ibm.team.projectmove.internal.projectmove.ReportItem;
import com.ibm.team.repository.common.model.impl.SimpleItemImpl;

/**
 * The implementation of the model object '<em><b>ReportItem</b></em>': its own features are held as the
 * dynamic settings of its class.
 */
public class ReportItemImpl extends SimpleItemImpl implements ReportItem {

	protected ReportItemImpl() {
		super();
		eSetClass(ProjectmovePackage.Literals.REPORT_ITEM);
	}

	public void setComponentAnalysisReport(IComponentAnalysisReportHandle value) {
		eSet(ProjectmovePackage.Literals.REPORT_ITEM__COMPONENT_ANALYSIS_REPORT, value);
	}
}
