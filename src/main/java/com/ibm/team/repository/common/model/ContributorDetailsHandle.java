package com.ibm.team.repository.common.model;

/**
 * A handle to the details of a contributor.
 */
public interface ContributorDetailsHandle extends AuditableHandle {
}
