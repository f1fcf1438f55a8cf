package com.ibm.team.repository.common.model;

/**
 * An item of which only the current state is kept.
 */
public interface SimpleItem extends ManagedItem, SimpleItemHandle {
}
