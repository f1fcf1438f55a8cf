package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.ISimpleItemHandle;

/**
 * A handle to an item of which only the current state is kept.
 */
public interface SimpleItemHandle extends ManagedItemHandle, ISimpleItemHandle {
}
