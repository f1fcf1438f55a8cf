package com.ibm.team.projectmove.internal.projectmove;

import com.ibm.team.projectmove.analysisreport.IComponentAnalysisReportHandle;
import com.ibm.team.repository.common.model.SimpleItemHandle;

/**
 * A handle to a ComponentAnalysisReport item.
 */
public interface ComponentAnalysisReportHandle extends SimpleItemHandle, IComponentAnalysisReportHandle {
}
