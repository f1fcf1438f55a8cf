package com.ibm.team.projectmove.analysisreport;

import com.ibm.team.repository.common.IHelper;

/**
 * A possible resolution of an analysis report item.
 */
public interface IItemResolution extends IHelper {
}
