package com.ibm.team.repository.common.model;

/**
 * A handle to a mapping event.
 */
public interface MappingEventHandle extends SimpleItemHandle {
}
