package com.ibm.team.repository.common.model;

/**
 * A handle to the repository root.
 */
public interface RepositoryRootHandle extends SimpleItemHandle {
}
