package com.ibm.team.projectmove.internal.projectmove;

import com.ibm.team.projectmove.common.IProjectMoveStatusHandle;
import com.ibm.team.repository.common.model.SimpleItemHandle;

/**
 * A handle to a ProjectMoveStatus item.
 */
public interface ProjectMoveStatusHandle extends SimpleItemHandle, IProjectMoveStatusHandle {
}
