package com.ibm.team.repository.common;

/**
 * A handle to an item whose states are kept as history.
 */
public interface IAuditableHandle extends IManagedItemHandle {
}
