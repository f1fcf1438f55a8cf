package com.ibm.team.projectmove.internal.projectmove;

import com.ibm.team.repository.common.model.SimpleItem;

/**
 * How far the data of a component was copied by a project move.
 */
public interface ProjectMoveDataDescriptor extends SimpleItem, ProjectMoveDataDescriptorHandle {
}
