package com.ibm.team.projectmove.internal.projectmove;

import com.ibm.team.repository.common.model.SimpleItemHandle;

/**
 * A handle to a ProjectMoveComponentDescriptor item.
 */
public interface ProjectMoveComponentDescriptorHandle extends SimpleItemHandle {
}
