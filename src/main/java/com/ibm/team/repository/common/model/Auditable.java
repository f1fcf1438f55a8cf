package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IAuditable;

/**
 * An item whose states are all kept as its history.
 */
public interface Auditable extends ManagedItem, AuditableHandle, IAuditable {
}
