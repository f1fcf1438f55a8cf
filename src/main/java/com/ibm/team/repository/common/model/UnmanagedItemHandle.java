package com.ibm.team.repository.common.model;

/**
 * A handle to an item whose states are managed by its application.
 */
public interface UnmanagedItemHandle extends ItemHandle {
}
