package com.ibm.team.repository.common.model;

/**
 * A handle to a change event.
 */
public interface ChangeEventHandle extends SimpleItemHandle {
}
