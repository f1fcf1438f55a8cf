package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IContributorDetails;

/**
 * Further details of a contributor.
 */
public interface ContributorDetails extends Auditable, ContributorDetailsHandle, IContributorDetails {
}
