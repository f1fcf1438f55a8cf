package com.ibm.team.repository.common.model;

/**
 * A handle to a server version record.
 */
public interface ServerVersionRecordHandle extends SimpleItemHandle {
}
