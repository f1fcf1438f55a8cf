package com.ibm.team.repository.common.model;

/**
 * A handle to a license assignment.
 */
public interface LicenseAssignmentHandle extends SimpleItemHandle {
}
