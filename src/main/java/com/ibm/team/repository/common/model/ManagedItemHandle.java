package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IManagedItemHandle;

/**
 * A handle to an item kept by the repository.
 */
public interface ManagedItemHandle extends ItemHandle, IManagedItemHandle {
}
