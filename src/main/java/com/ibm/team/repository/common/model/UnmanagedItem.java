package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IUnmanagedItem;

/**
 * An item whose states are managed by its application.
 */
public interface UnmanagedItem extends Item, UnmanagedItemHandle, IUnmanagedItem {
}
