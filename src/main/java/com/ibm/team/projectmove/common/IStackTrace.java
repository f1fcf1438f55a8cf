package com.ibm.team.projectmove.common;

import com.ibm.team.repository.common.IHelper;

/**
 * A failure recorded with a project move status.
 */
public interface IStackTrace extends IHelper {
}
