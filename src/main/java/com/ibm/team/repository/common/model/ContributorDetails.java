package com.ibm.team.repository.common.model;

/**
 * Further details of a contributor.
 */
public interface ContributorDetails extends Auditable, ContributorDetailsHandle {
}
