package com.ibm.team.projectmove.internal.projectmove;

import com.ibm.team.projectmove.analysisreport.IItemResolution;
import com.ibm.team.repository.common.model.Helper;

/**
 * A possible resolution of an analysis report item: what it does and the value it sets.
 */
public interface ItemResolution extends Helper, IItemResolution {
}
