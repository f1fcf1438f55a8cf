package com.ibm.team.projectmove.common;

import com.ibm.team.repository.common.IManagedItemHandle;

/**
 * A handle to the status of a project move run.
 */
public interface IProjectMoveStatusHandle extends IManagedItemHandle {
}
