package com.ibm.team.repository.common.model;

/**
 * An item whose states are managed by its application.
 */
public interface UnmanagedItem extends Item, UnmanagedItemHandle {
}
