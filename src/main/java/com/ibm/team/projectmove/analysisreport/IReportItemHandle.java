package com.ibm.team.projectmove.analysisreport;

import com.ibm.team.repository.common.IManagedItemHandle;

/**
 * A handle to an analysis report item.
 */
public interface IReportItemHandle extends IManagedItemHandle {
}
