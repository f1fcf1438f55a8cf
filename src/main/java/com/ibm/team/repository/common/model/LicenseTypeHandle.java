package com.ibm.team.repository.common.model;

/**
 * A handle to a license type.
 */
public interface LicenseTypeHandle extends SimpleItemHandle {
}
