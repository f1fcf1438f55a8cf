package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IAuditableHandle;

/**
 * A handle to an item whose states are all kept.
 */
public interface AuditableHandle extends ManagedItemHandle, IAuditableHandle {
}
