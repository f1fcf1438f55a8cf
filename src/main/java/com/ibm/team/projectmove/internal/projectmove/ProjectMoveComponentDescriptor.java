package com.ibm.team.projectmove.internal.projectmove;

import com.ibm.team.repository.common.model.SimpleItem;

/**
 * A component that takes part in a project move.
 */
public interface ProjectMoveComponentDescriptor extends SimpleItem, ProjectMoveComponentDescriptorHandle {
}
