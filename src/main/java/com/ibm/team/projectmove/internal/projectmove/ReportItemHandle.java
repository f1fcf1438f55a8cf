package com.ibm.team.projectmove.internal.projectmove;

import com.ibm.team.projectmove.analysisreport.IReportItemHandle;
import com.ibm.team.repository.common.model.SimpleItemHandle;

/**
 * A handle to a ReportItem item.
 */
public interface ReportItemHandle extends SimpleItemHandle, IReportItemHandle {
}
