package com.ibm.team.projectmove.internal.projectmove;

import com.ibm.team.projectmove.analysisreport.IReportItem;
import com.ibm.team.repository.common.model.SimpleItem;

/**
 * One finding of a component analysis.
 */
public interface ReportItem extends SimpleItem, ReportItemHandle, IReportItem {
}
