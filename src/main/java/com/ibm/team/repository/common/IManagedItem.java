package com.ibm.team.repository.common;

/**
 * An item kept by the repository.
 */
public interface IManagedItem extends IItem, IManagedItemHandle {
}
