package com.ibm.team.repository.common;

/**
 * An item whose states are kept as history.
 */
public interface IAuditable extends IManagedItem, IAuditableHandle {
}
