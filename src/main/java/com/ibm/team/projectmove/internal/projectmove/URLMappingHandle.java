package com.ibm.team.projectmove.internal.projectmove;

import com.ibm.team.projectmove.common.IURLMappingHandle;
import com.ibm.team.repository.common.model.SimpleItemHandle;

/**
 * A handle to a URLMapping item.
 */
public interface URLMappingHandle extends SimpleItemHandle, IURLMappingHandle {
}
