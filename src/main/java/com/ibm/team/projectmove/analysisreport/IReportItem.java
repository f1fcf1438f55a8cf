package com.ibm.team.projectmove.analysisreport;

import com.ibm.team.repository.common.ISimpleItem;

/**
 * One finding of a component analysis.
 */
public interface IReportItem extends ISimpleItem, IReportItemHandle {

	/**
	 * Links the finding to the report of its component.
	 */
	void setComponentAnalysisReport(IComponentAnalysisReportHandle value);
}
