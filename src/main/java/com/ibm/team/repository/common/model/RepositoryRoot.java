package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IRepositoryRoot;

/**
 * The item at the root of a repository.
 */
public interface RepositoryRoot extends SimpleItem, RepositoryRootHandle, IRepositoryRoot {
}
