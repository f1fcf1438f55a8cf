package com.ibm.team.projectmove.analysisreport;

import com.ibm.team.repository.common.ISimpleItem;

/**
 * What the analysis of a project move found for one component.
 */
public interface IComponentAnalysisReport extends ISimpleItem, IComponentAnalysisReportHandle {

	/**
	 * Links the report to the status of the run it belongs to.
	 */
	void setMoveStatus(com.ibm.team.projectmove.common.IProjectMoveStatusHandle value);
}
