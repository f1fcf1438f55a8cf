package com.ibm.team.repository.common;

/**
 * A handle to an item kept by the repository.
 */
public interface IManagedItemHandle extends IItemHandle {
}
