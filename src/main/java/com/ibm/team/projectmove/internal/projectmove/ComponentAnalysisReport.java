package com.ibm.team.projectmove.internal.projectmove;

import com.ibm.team.projectmove.analysisreport.IComponentAnalysisReport;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.SimpleItem;

/**
 * What the analysis of a project move found for one component (the report of one source handler).
 */
public interface ComponentAnalysisReport extends SimpleItem, ComponentAnalysisReportHandle, IComponentAnalysisReport {

	IItemType ITEM_TYPE = ItemType.getItemType(ProjectmovePackage.Literals.COMPONENT_ANALYSIS_REPORT);

	void setName(String value);
}
