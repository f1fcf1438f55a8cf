package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IContributorHandle;

/**
 * A handle to a contributor.
 */
public interface ContributorHandle extends AuditableHandle, IContributorHandle {
}
