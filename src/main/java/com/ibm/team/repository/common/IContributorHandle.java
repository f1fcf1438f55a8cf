package com.ibm.team.repository.common;

/**
 * A handle to a contributor.
 */
public interface IContributorHandle extends IAuditableHandle {
}
