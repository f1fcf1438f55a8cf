package com.ibm.team.projectmove.internal.projectmove;

import com.ibm.team.projectmove.common.IStackTrace;
import com.ibm.team.repository.common.model.Helper;

/**
 * A failure recorded with a project move status.
 */
public interface StackTrace extends Helper, IStackTrace {
}
