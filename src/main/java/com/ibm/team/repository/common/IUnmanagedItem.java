package com.ibm.team.repository.common;

/**
 * An item whose states are managed by its application rather than by the repository.
 */
public interface IUnmanagedItem extends IItem {
}
