package com.ibm.team.projectmove.analysisreport;

import com.ibm.team.repository.common.IManagedItemHandle;

/**
 * A handle to the analysis report of one component.
 */
public interface IComponentAnalysisReportHandle extends IManagedItemHandle {
}
