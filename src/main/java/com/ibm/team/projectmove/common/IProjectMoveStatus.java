package com.ibm.team.projectmove.common;

import com.ibm.team.projectmove.common.IProjectMoveStatusHandle;
import com.ibm.team.repository.common.ISimpleItem;

/**
 * The stored status of a project move run.
 */
public interface IProjectMoveStatus extends ISimpleItem, IProjectMoveStatusHandle {
}
